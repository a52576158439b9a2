package com.dataeye.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dataeye.model.ErrorReportEntry;
import com.dataeye.model.EventEntry;
import com.dataeye.model.HistoryEntry;
import com.dataeye.model.OssEntry;
import com.dataeye.model.PaymentEntry;
import com.dataeye.codec.Codec;
import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogStore {
  public static ArrayList logIds = new ArrayList();
  private static DbHelper dbHelper;
  private static LogStore instance;
  
  private LogStore(Context paramContext) {
    dbHelper = new DbHelper(paramContext);
  }
  
  public static void clearLogIds() {
    logIds.clear();
  }
  
  public static DbHelper getDbHelper() {
    return dbHelper;
  }
  
  public static LogStore getInstance() {
    return instance;
  }
  
  public static void init(Context paramContext) {
    if (instance == null)
      instance = new LogStore(paramContext); 
  }
  
  public ArrayList loadBeforeLoginEvents(SQLiteDatabase paramSQLiteDatabase) {
    Cursor localObject = paramSQLiteDatabase.query("dataeye_agenda_log", null, "type=? ", new String[] { "before_login_event" }, null, null, " _id desc ", null);
    ArrayList localArrayList = new ArrayList();
    try {
      if (localObject.getCount() != 0) {
        localObject.moveToFirst();
        boolean  bool;
        do {
          Integer localInteger = Integer.valueOf(localObject.getInt(localObject.getColumnIndex("_id")));
          logIds.add(localInteger);
          String str = localObject.getString(localObject.getColumnIndex("agenda_data"));
          EventEntry localEventEntry = new EventEntry();
          localEventEntry.readFrom(new DataReader(Codec.decode(str)));
          localArrayList.add(localEventEntry);
            bool = localObject.moveToNext();
          }
        while (bool);
      }
    }catch (Throwable localThrowable) {
    }finally {
      localObject.close();
    }

    return localArrayList;

  }

    public ArrayList loadPayments(String accountId, SQLiteDatabase paramSQLiteDatabase) {
        Cursor localObject;

        // in mode 2 the records saved under the default DESelf account are included as well
        if (SdkEnv.mode == 2) {
            localObject = paramSQLiteDatabase.query("dataeye_agenda_log", null, "( account_id=? or  account_id=? ) and type=? ", new String[] { accountId, "_DESelf_DEFAULT_ACCOUNTID" , "payment" }, null, null, " _id desc ", null);
        } else {
            localObject = paramSQLiteDatabase.query("dataeye_agenda_log", null, "account_id=? and type=? ", new String[] { accountId, "payment" }, null, null, " _id desc ", null);
        }

        ArrayList localArrayList = new ArrayList();
        try {
            if (localObject.getCount() != 0) {
            localObject.moveToFirst();
            boolean  bool;
            do {
                Integer localInteger = Integer.valueOf(localObject.getInt(localObject.getColumnIndex("_id")));
                logIds.add(localInteger);
                String str = localObject.getString(localObject.getColumnIndex("agenda_data"));
                PaymentEntry localPaymentEntry = new PaymentEntry();
                localPaymentEntry.readFrom(new DataReader(Codec.decode(str)));
                localArrayList.add(localPaymentEntry);
                    bool = localObject.moveToNext();
                }
            while (bool);
            }
        } catch (Throwable localThrowable) {
        } finally {
            localObject.close();
        }

        return localArrayList;
  }

  public void deleteHistory(SQLiteDatabase paramSQLiteDatabase, Integer paramInteger) {
    paramSQLiteDatabase.execSQL(String.format("DELETE FROM dataeye_history_log WHERE _id = %s", new Object[] { paramInteger }));
  }
  
  public void deleteAgenda(SQLiteDatabase paramSQLiteDatabase, List paramList) {
    String sqlStr = String.format("DELETE FROM dataeye_agenda_log WHERE _id IN (%s)", new Object[] { TextUtils.join(",", paramList.toArray()) });
    paramSQLiteDatabase.execSQL(sqlStr);
  }

  
  public void saveHistory(DataSource paramDataSource, SQLiteDatabase paramSQLiteDatabase) {
    paramSQLiteDatabase.execSQL("insert  or replace into dataeye_history_log( history_data )  values( ? )", new Object[] { Codec.encode(paramDataSource.toBytes()) });
  }
  
  public void saveErrorReport(String accountId, ErrorReportEntry errorReportEntry) {
    saveAgenda("errorreport", accountId,errorReportEntry);
  }
  
  public void saveEvent(String accountId, EventEntry paramEventEntry) {
    saveAgenda("event",accountId, paramEventEntry);
  }
  
  public void saveOss(String accountId, OssEntry paramOssEntry) {
    saveAgenda("oss",accountId, paramOssEntry);
  }
  
  public void savePayment(String accountId, PaymentEntry paramPaymentEntry) {
    saveAgenda("payment",accountId, paramPaymentEntry);
  }
  
  public void saveAgenda(String paramString, String accountId, DataSource paramDataSource) {
    DbUtils.execute("insert  or replace into dataeye_agenda_log(type,account_id ,agenda_data)  values(?,?,?)", new Object[] { paramString, accountId, Codec.encode(paramDataSource.toBytes()) });
  }
  
  public ArrayList loadErrorReports(SQLiteDatabase paramSQLiteDatabase) {
      Cursor localObject = paramSQLiteDatabase.query("dataeye_agenda_log", null, " type=?", new String[] { "errorreport" }, null, null, "_id desc", null);
      ArrayList localArrayList = new ArrayList();
      try {
          if (localObject.getCount() != 0) {
              localObject.moveToFirst();
              boolean  bool;
              do {
                  Integer localInteger = Integer.valueOf(localObject.getInt(localObject.getColumnIndex("_id")));
                  logIds.add(localInteger);
                  String str = localObject.getString(localObject.getColumnIndex("agenda_data"));
                  ErrorReportEntry localErrorReportEntry = new ErrorReportEntry();
                  localErrorReportEntry.readFrom(new DataReader(Codec.decode(str)));
                  localArrayList.add(localErrorReportEntry);
                  bool = localObject.moveToNext();
              }
              while (bool);
          }
      } catch (Throwable localThrowable) {
      } finally {
          localObject.close();
      }
      return localArrayList;
  }
  
  public ArrayList loadEvents(String accountId, SQLiteDatabase paramSQLiteDatabase) {
    Cursor localObject;

    if (SdkEnv.mode == 2) {
        localObject = paramSQLiteDatabase.query("dataeye_agenda_log", null, "( account_id=? or account_id=? ) and type=? ", new String[] { accountId, "_DESelf_DEFAULT_ACCOUNTID" , "event" }, null, null, " _id desc ", null);
    } else {
        localObject = paramSQLiteDatabase.query("dataeye_agenda_log", null, " account_id=? and type=? ", new String[] { accountId, "event" }, null, null, " _id desc ", null);
    }

    ArrayList localArrayList = new ArrayList();
    try {
        if (localObject.getCount() != 0) {
            localObject.moveToFirst();
            boolean bool;
            do {
                Integer localInteger = Integer.valueOf(localObject.getInt(localObject.getColumnIndex("_id")));
                logIds.add(localInteger);
                String str = localObject.getString(localObject.getColumnIndex("agenda_data"));
                EventEntry localEventEntry = new EventEntry();
                localEventEntry.readFrom(new DataReader(Codec.decode(str)));
                localArrayList.add(localEventEntry);
                bool = localObject.moveToNext();
            } while (bool);
        }
    } catch (Throwable localThrowable) {
    } finally {
        localObject.close();
    }

    return localArrayList;

  }

  public void saveBeforeLoginEvent(String accountId, EventEntry blEventEntry) {
      saveAgenda("before_login_event", accountId, blEventEntry);
  }

    public ArrayList loadOss(String accountId, SQLiteDatabase paramSQLiteDatabase) {

        Cursor localObject;
        if (SdkEnv.mode == 2) {
            localObject = paramSQLiteDatabase.query("dataeye_agenda_log", null, "( account_id=? or account_id=? ) and type=?", new String[] { accountId, "_DESelf_DEFAULT_ACCOUNTID", "oss" }, null, null, "_id desc", null);
        } else {
            localObject = paramSQLiteDatabase.query("dataeye_agenda_log", null, " account_id=?  and type=?", new String[] { accountId, "oss" }, null, null, "_id desc", null);
        }

        ArrayList localArrayList = new ArrayList();
        try {
            if (localObject.getCount() != 0) {
                localObject.moveToFirst();
                boolean  bool;
                do {
                    Integer localInteger = Integer.valueOf(localObject.getInt(localObject.getColumnIndex("_id")));
                    logIds.add(localInteger);
                    String str = localObject.getString(localObject.getColumnIndex("agenda_data"));
                    OssEntry localOssEntry = new OssEntry();
                    localOssEntry.readFrom(new DataReader(Codec.decode(str)));
                    localArrayList.add(localOssEntry);
                    bool = localObject.moveToNext();
                } while (bool);
            }
        } catch (Throwable localThrowable) {
        } finally {
            localObject.close();
        }
        return localArrayList;
  }
  
  public HashMap loadHistory(SQLiteDatabase paramSQLiteDatabase) {
    Cursor localObject = paramSQLiteDatabase.query("dataeye_history_log", new String[] { "*" }, null, null, null, null, " _id desc ", null);
    HashMap localHashMap = new HashMap();
    try {
      if (localObject.getCount() != 0) {
        localObject.moveToFirst();
        do {
          int i = localObject.getInt(localObject.getColumnIndex("_id"));
          String str = localObject.getString(localObject.getColumnIndex("history_data"));
          HistoryEntry localHistoryEntry = new HistoryEntry();
          localHistoryEntry.readFrom(new DataReader(Codec.decode(str)));
          localHashMap.put(Integer.valueOf(i), localHistoryEntry);
        } while (localObject.moveToNext());
      }
    }catch (Throwable local) {
    }finally {
      localObject.close();
    }

    return localHashMap;

  }
}
