/*
 * SQLiteOpenHelper for the recorder database, version 2, with one table of auto-numbered ids and
 * message blobs that serves as the pending event queue.
 */
package com.teltador.lib.recorder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltador.lib.interfaces.HQLogger;

import java.util.ArrayList;

public final class RecorderDatabase extends SQLiteOpenHelper {

  public RecorderDatabase(Context context) {
    super(context, "__hq_recorder_", null, 2);
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS __hq_payment_(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,msg BLOB)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Rerunning onCreate keeps an existing table and its rows, because the statement uses IF NOT
    // EXISTS.
    this.onCreate(db);
  }
  
  /**
   * Synchronized on this helper, the same monitor EventReporter locks, so reads never overlap its
   * inserts or deletes. Returns an empty list on any error, and no ordering is requested.
   */
  protected final synchronized ArrayList<EventRecord> loadPendingEvents()
  {
    ArrayList<EventRecord> events = new ArrayList<EventRecord>();
    SQLiteDatabase db = null;
    Cursor cursor = null;
    
    try {
	      db = getReadableDatabase();
	      cursor = db.query("__hq_payment_", new String[]{"id", "msg"}, null, null, null, null, null);
	      while (cursor.moveToNext()) {
	        EventRecord event = new EventRecord();
	        event.id = cursor.getInt(cursor.getColumnIndex("id"));
	        event.msg = cursor.getBlob(cursor.getColumnIndex("msg"));
	        events.add(event);
	      }
    } catch (Exception e) {
    	HQLogger.e("base", e);
    } finally {
    	if (cursor != null)
    		cursor.close();
    	if (db != null)
    		db.close();
    }
    return events;
  }
}
