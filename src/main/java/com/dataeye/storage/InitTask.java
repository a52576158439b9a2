/*
 * Runnable that gathers device info first and then the installed app list into SdkConfig. The test
 * waits on the Threads handler after SdkConfig.init and finds both filled.
 */
package com.dataeye.storage;

import android.content.Context;

/**
 * Collects the device info and the installed apps off the main thread.
 */
public class InitTask implements Runnable {
  private final Context context;

  public InitTask(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    SdkConfig.collectDeviceInfo(context);
    SdkConfig.collectInstalledApps(context);
  }
}
