/*
 * Stores analytics records in two SQLite tables and reads them back. Each save turns a
 * DataSource's bytes into a string with Codec.encode. Agenda rows also carry a type tag and an
 * account id, while history rows hold only the payload. Each load method queries by type, and by
 * account for some types, newest first. It decodes every row into the matching entry class and
 * appends each agenda row id to the shared static logIds list, the same kind of id list that
 * deleteAgenda takes. init must run before getInstance returns anything but null, and the static
 * DbHelper is created once, together with the singleton.
 */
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
  /**
   * Raw list shared by every agenda load method; ids pile up across calls until clearLogIds, so
   * loading the same rows twice adds their ids twice. History loads never add to it.
   */
  public static ArrayList logIds = new ArrayList();
  private static DbHelper dbHelper;
  private static LogStore instance;
  
  private LogStore(Context context) {
    dbHelper = new DbHelper(context);
  }
  
  public static void clearLogIds() {
    logIds.clear();
  }
  
  public static DbHelper getDbHelper() {
    return dbHelper;
  }
  
  /**
   * Returns null until init has run once.
   */
  public static LogStore getInstance() {
    return instance;
  }
  
  /**
   * Only the first call, made while instance is null, builds the store and its DbHelper; later
   * calls ignore their context.
   */
  public static void init(Context context) {
    if (instance == null)
      instance = new LogStore(context); 
  }
  
  /**
   * Before-login events are read for every account, with no account filter.
   */
  public ArrayList loadBeforeLoginEvents(SQLiteDatabase db) {
    Cursor cursor = db.query("dataeye_agenda_log", null, "type=? ", new String[] { "before_login_event" }, null, null, " _id desc ", null);
    ArrayList entries = new ArrayList();
    try {
      // The do-while reads a row before it tests moveToNext, so this count check is what keeps an
      // empty result from reading a missing row; empty gives an empty list.
      if (cursor.getCount() != 0) {
        cursor.moveToFirst();
        do {
          // The id is recorded before the row is decoded, so if decoding throws, the id stays in
          // logIds without an entry and the catch ends the loop with the rows read so far.
          logIds.add(cursor.getInt(cursor.getColumnIndex("_id")));
          String str = cursor.getString(cursor.getColumnIndex("agenda_data"));
          EventEntry entry = new EventEntry();
          entry.readFrom(new DataReader(Codec.decode(str)));
          entries.add(entry);
        } while (cursor.moveToNext());
      }
    }catch (Throwable e) {
    }finally {
      // Runs on success and after a swallowed decode failure alike, so the cursor is always
      // closed.
      cursor.close();
    }

    return entries;

  }

    public ArrayList loadPayments(String accountId, SQLiteDatabase db) {
        Cursor cursor;

        // in mode 2 the records saved under the default DESelf account are included as well
        if (SdkEnv.mode == 2) {
            // For example, with accountId "u1" in mode 2 this returns payment rows saved under
            // "u1" and under the default account, newest first; in any other mode only the "u1"
            // rows come back.
            cursor = db.query("dataeye_agenda_log", null, "( account_id=? or  account_id=? ) and type=? ", new String[] { accountId, "_DESelf_DEFAULT_ACCOUNTID" , "payment" }, null, null, " _id desc ", null);
        } else {
            cursor = db.query("dataeye_agenda_log", null, "account_id=? and type=? ", new String[] { accountId, "payment" }, null, null, " _id desc ", null);
        }

        ArrayList entries = new ArrayList();
        try {
            if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                logIds.add(cursor.getInt(cursor.getColumnIndex("_id")));
                String str = cursor.getString(cursor.getColumnIndex("agenda_data"));
                PaymentEntry entry = new PaymentEntry();
                entry.readFrom(new DataReader(Codec.decode(str)));
                entries.add(entry);
            } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
        } finally {
            cursor.close();
        }

        return entries;
  }

  public void deleteHistory(SQLiteDatabase db, Integer id) {
    // The id is formatted with %s, so 7 gives "DELETE FROM dataeye_history_log WHERE _id = 7".
    db.execSQL(String.format("DELETE FROM dataeye_history_log WHERE _id = %s", new Object[] { id }));
  }
  
  public void deleteAgenda(SQLiteDatabase db, List ids) {
    // The ids are joined with commas, so [3, 5, 9] becomes "_id IN (3,5,9)".
    String sqlStr = String.format("DELETE FROM dataeye_agenda_log WHERE _id IN (%s)", new Object[] { TextUtils.join(",", ids.toArray()) });
    db.execSQL(sqlStr);
  }

  
  public void saveHistory(DataSource entry, SQLiteDatabase db) {
    // Only history_data is supplied, so the table assigns _id, and the encoded string is bound as
    // a parameter.
    db.execSQL("insert  or replace into dataeye_history_log( history_data )  values( ? )", new Object[] { Codec.encode(entry.toBytes()) });
  }
  
  public void saveErrorReport(String accountId, ErrorReportEntry errorReportEntry) {
    saveAgenda("errorreport", accountId,errorReportEntry);
  }
  
  public void saveEvent(String accountId, EventEntry eventEntry) {
    saveAgenda("event",accountId, eventEntry);
  }
  
  public void saveOss(String accountId, OssEntry ossEntry) {
    saveAgenda("oss",accountId, ossEntry);
  }
  
  public void savePayment(String accountId, PaymentEntry paymentEntry) {
    saveAgenda("payment",accountId, paymentEntry);
  }
  
  /**
   * All the typed save methods route through here with their type tag. Unlike the load methods, it
   * takes no database but writes through DbUtils.execute.
   */
  public void saveAgenda(String type, String accountId, DataSource entry) {
    DbUtils.execute("insert  or replace into dataeye_agenda_log(type,account_id ,agenda_data)  values(?,?,?)", new Object[] { type, accountId, Codec.encode(entry.toBytes()) });
  }
  
  public ArrayList loadErrorReports(SQLiteDatabase db) {
      // Error reports are read for every account, with no account filter.
      Cursor cursor = db.query("dataeye_agenda_log", null, " type=?", new String[] { "errorreport" }, null, null, "_id desc", null);
      ArrayList entries = new ArrayList();
      try {
          if (cursor.getCount() != 0) {
              cursor.moveToFirst();
              do {
                  logIds.add(cursor.getInt(cursor.getColumnIndex("_id")));
                  String str = cursor.getString(cursor.getColumnIndex("agenda_data"));
                  ErrorReportEntry entry = new ErrorReportEntry();
                  entry.readFrom(new DataReader(Codec.decode(str)));
                  entries.add(entry);
              } while (cursor.moveToNext());
          }
      } catch (Throwable e) {
      } finally {
          cursor.close();
      }
      return entries;
  }
  
  public ArrayList loadEvents(String accountId, SQLiteDatabase db) {
    Cursor cursor;

    if (SdkEnv.mode == 2) {
        // Same mode rule as loadPayments: mode 2 also takes rows under the default account id.
        cursor = db.query("dataeye_agenda_log", null, "( account_id=? or account_id=? ) and type=? ", new String[] { accountId, "_DESelf_DEFAULT_ACCOUNTID" , "event" }, null, null, " _id desc ", null);
    } else {
        cursor = db.query("dataeye_agenda_log", null, " account_id=? and type=? ", new String[] { accountId, "event" }, null, null, " _id desc ", null);
    }

    ArrayList entries = new ArrayList();
    try {
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                logIds.add(cursor.getInt(cursor.getColumnIndex("_id")));
                String str = cursor.getString(cursor.getColumnIndex("agenda_data"));
                EventEntry entry = new EventEntry();
                entry.readFrom(new DataReader(Codec.decode(str)));
                entries.add(entry);
            } while (cursor.moveToNext());
        }
    } catch (Throwable e) {
    } finally {
        cursor.close();
    }

    return entries;

  }

  public void saveBeforeLoginEvent(String accountId, EventEntry blEventEntry) {
      saveAgenda("before_login_event", accountId, blEventEntry);
  }

    public ArrayList loadOss(String accountId, SQLiteDatabase db) {

        Cursor cursor;
        if (SdkEnv.mode == 2) {
            // Same mode rule as loadPayments, applied to oss rows.
            cursor = db.query("dataeye_agenda_log", null, "( account_id=? or account_id=? ) and type=?", new String[] { accountId, "_DESelf_DEFAULT_ACCOUNTID", "oss" }, null, null, "_id desc", null);
        } else {
            cursor = db.query("dataeye_agenda_log", null, " account_id=?  and type=?", new String[] { accountId, "oss" }, null, null, "_id desc", null);
        }

        ArrayList entries = new ArrayList();
        try {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    logIds.add(cursor.getInt(cursor.getColumnIndex("_id")));
                    String str = cursor.getString(cursor.getColumnIndex("agenda_data"));
                    OssEntry entry = new OssEntry();
                    entry.readFrom(new DataReader(Codec.decode(str)));
                    entries.add(entry);
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
        } finally {
            cursor.close();
        }
        return entries;
  }
  
  public HashMap loadHistory(SQLiteDatabase db) {
    // Reads all history rows; their ids are keys of the returned map, not entries in logIds.
    Cursor cursor = db.query("dataeye_history_log", new String[] { "*" }, null, null, null, null, " _id desc ", null);
    HashMap entries = new HashMap();
    try {
      if (cursor.getCount() != 0) {
        cursor.moveToFirst();
        do {
          // The map is keyed by _id, the value deleteHistory takes. Being a HashMap, it does not
          // keep the descending order of the query when iterated.
          int i = cursor.getInt(cursor.getColumnIndex("_id"));
          String str = cursor.getString(cursor.getColumnIndex("history_data"));
          HistoryEntry entry = new HistoryEntry();
          entry.readFrom(new DataReader(Codec.decode(str)));
          entries.put(Integer.valueOf(i), entry);
        } while (cursor.moveToNext());
      }
    }catch (Throwable e) {
    }finally {
      cursor.close();
    }

    return entries;

  }
}
