/*
 * Prints debug lines only while enabled, which DCAgent.setDebugMode sets. valueOf turns a null
 * message into "null".
 */
package com.dataeye.storage;

import android.util.Log;

public class SdkLog {
  public static boolean enabled = false;

  public static void d(String tag, String msg) {
    if (enabled) {
      Log.d(tag, String.valueOf(msg));
    }
  }
}
