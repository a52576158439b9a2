/*
 * Runs one write statement with bound args on LogStore's shared writable database.
 */
package com.dataeye.storage;

public class DbUtils {

  public static void execute(String sql, Object[] args) {
    LogStore.getDbHelper().getWritableDatabase().execSQL(sql, args);
  }
}
