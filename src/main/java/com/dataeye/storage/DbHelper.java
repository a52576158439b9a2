/*
 * Creates dataeye.db at version 1 with an agenda table, whose rows hold a type, an account id and
 * record text, and a history table, whose rows hold only record text.
 */
package com.dataeye.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

  public DbHelper(Context context) {
    super(context, "dataeye.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS dataeye_agenda_log(_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, account_id TEXT, agenda_data TEXT)");
    db.execSQL("CREATE TABLE IF NOT EXISTS dataeye_history_log(_id INTEGER PRIMARY KEY AUTOINCREMENT, history_data TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The creates use IF NOT EXISTS, so an upgrade keeps existing tables and rows unchanged.
    onCreate(db);
  }
}
