/*
 * Lazily starts one HandlerThread named dataeye and keeps a Handler on its looper, so all posted
 * work runs in order on that one thread.
 */
package com.dataeye.storage;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The SDK's background thread.
 */
public class Threads {
  private static Handler handler;

  /**
   * synchronized so that two first calls at once still create only one thread.
   */
  public static synchronized Handler getHandler() {
    if (handler == null) {
      HandlerThread thread = new HandlerThread("dataeye");
      thread.start();
      handler = new Handler(thread.getLooper());
    }
    return handler;
  }
}
