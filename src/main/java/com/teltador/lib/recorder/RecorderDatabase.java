package com.teltador.lib.recorder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltador.lib.interfaces.HQLogger;

import java.util.ArrayList;

public final class RecorderDatabase extends SQLiteOpenHelper {

  public RecorderDatabase(Context paramContext) {
    super(paramContext, "__hq_recorder_", null, 2);
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS __hq_payment_(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,msg BLOB)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int paramInt1, int paramInt2) {
    this.onCreate(db);
  }
  
  protected final synchronized ArrayList<EventRecord> loadPendingEvents()
  {
    ArrayList<EventRecord> localArrayList = new ArrayList<EventRecord>();
    SQLiteDatabase localObject = null;
    Cursor localCursor1 = null;
    
    try {
	      localObject = getReadableDatabase();
	      localCursor1 = localObject.query("__hq_payment_", new String[]{"id", "msg"}, null, null, null, null, null);
	      while (localCursor1.moveToNext()) {
	        EventRecord localEventRecord = new EventRecord();
	        localEventRecord.id = localCursor1.getInt(localCursor1.getColumnIndex("id"));
	        localEventRecord.msg = localCursor1.getBlob(localCursor1.getColumnIndex("msg"));
	        localArrayList.add(localEventRecord);
	      }
    } catch (Exception e) {
    	HQLogger.e("base", e);
    } finally {
    	if (localCursor1 != null)
    		localCursor1.close();
    	if (localObject != null)
    		localObject.close();
    }
    return localArrayList;
  }
}
