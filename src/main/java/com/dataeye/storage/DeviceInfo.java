/*
 * Static lookups of device facts as strings. Calls that need a system service catch every
 * exception and return a fallback of "" or "none". The Build, Locale and TimeZone reads need no
 * Context.
 */
package com.dataeye.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceInfo {

  public static String getDeviceId(Context context) {
    try {
      // Settings.Secure.getString can return null when the id is unset; only an exception gives
      // "".
      return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Exception e) {
      return "";
    }
  }

  public static String getMacAddress(Context context) {
    try {
      return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    } catch (Exception e) {
      return "";
    }
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getBrand() {
    return Build.BRAND;
  }

  public static String getCpuInfo() {
    // Joins the supported ABIs with commas, for example "arm64-v8a,armeabi-v7a".
    return TextUtils.join(",", Build.SUPPORTED_ABIS);
  }

  public static String getLanguage() {
    return Locale.getDefault().getLanguage();
  }

  public static String getNetworkType(Context context) {
    try {
      NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      // A null active network means no connection and gives "none"; otherwise the result is the
      // type name, such as "WIFI".
      return info == null ? "none" : info.getTypeName();
    } catch (Exception e) {
      return "none";
    }
  }

  public static String getResolution(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Width*height in pixels for the current orientation, for example 1080*1920 in portrait.
    return metrics.widthPixels + "*" + metrics.heightPixels;
  }

  public static String getTimeZone() {
    return TimeZone.getDefault().getID();
  }

  /** A new key for each session of this device. */
  public static String getSessionKey(Context context) {
    // Device id, an underscore, then a random UUID, so every call gives a new key even on one
    // device. A null id yields a key starting with "null_".
    return getDeviceId(context) + "_" + UUID.randomUUID().toString();
  }
}
