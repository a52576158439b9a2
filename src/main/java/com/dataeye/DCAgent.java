/*
 * Static entry point the host app calls. initConfig sets up LogStore and SdkConfig, which the
 * later calls read. onResume and onPause bracket one session and share its start time through a
 * static field.
 */
package com.dataeye;

import android.content.Context;

import com.dataeye.model.OssEntry;
import com.dataeye.storage.LogStore;
import com.dataeye.storage.SdkConfig;
import com.dataeye.storage.SdkLog;
import com.dataeye.storage.Session;

/**
 * The analytics SDK's entry: setup and session timing, recorded in LogStore.
 */
public class DCAgent {
  /**
   * Epoch milliseconds of the last onResume. There is one value per process, so a second onResume
   * before onPause moves the start.
   */
  private static long resumeTime;

  public static void initConfig(Context context, String appId, String channel) {
    LogStore.init(context);
    SdkConfig.init(context, appId, channel, null);
  }

  public static void setDebugMode(boolean debug) {
    SdkLog.enabled = debug;
  }

  public static void onResume(Context context) {
    resumeTime = System.currentTimeMillis();
  }

  /** Saves the session that onResume started, with its length in seconds. */
  public static void onPause(Context context) {
    OssEntry oss = new OssEntry();
    oss.sessionKey = SdkConfig.sessionKey;
    oss.startTime = resumeTime / 1000;
    // Both values are truncated to whole seconds. For example, a resume at 1,000,000 ms and a
    // pause at 1,065,500 ms give startTime 1000 and duration 65.
    oss.duration = (System.currentTimeMillis() - resumeTime) / 1000;
    LogStore.getInstance().saveOss(Session.getAccountId(), oss);
    SdkLog.d("DataEye", "session " + oss.sessionKey + " " + oss.duration + "s");
  }
}
