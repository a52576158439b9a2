package com.dataeye.storage;

import android.util.Log;

/**
 * Logs errors under the fixed DataEye tag, with or without a stack trace. Unlike SdkLog, debug
 * mode never turns it off.
 */
public class Logger {
  private static final String TAG = "DataEye";

  public static void error(String msg) {
    Log.e(TAG, msg);
  }

  public static void error(String msg, Throwable t) {
    Log.e(TAG, msg, t);
  }
}
