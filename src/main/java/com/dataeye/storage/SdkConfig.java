/*
 * Holds process-wide SDK settings in static fields and sets them up. init takes the app id,
 * channel and version from the caller. When no app id has been set, it falls back to the DC_APPID
 * and DC_CHANNEL manifest meta-data keys, and gives up with initialized false if the id is still
 * empty. Otherwise it posts an InitTask to the Threads handler, stores the session key and sets
 * initialized. collectDeviceInfo fills appInfo from DeviceInfo and Session, and
 * collectInstalledApps builds the list of non-system packages plus an MD5 digest over their
 * serialized entries.
 */
package com.dataeye.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dataeye.model.AppInfo;
import com.dataeye.model.InstalledAppEntry;
import com.dataeye.codec.Codec;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class SdkConfig {
  public static boolean initialized = false;

  public static String sessionKey = "";
  public static String appId = "";
  public static String channelId = "";
  public static String appVersion = "";
  public static AppInfo appInfo = null;
  public static ArrayList installedApps = null;
  public static String appsDigest = null;

    /**
     * Returns null when the key is absent, when the manifest has no meta-data at all (that null
     * dereference falls into the catch), or when the package lookup fails.
     */
    private static String readMetaData(Context context, String key) {
    String result = null;
    try {
      // 根据key获取AndroidManifest.xml文件中的value
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Object val = info.metaData.get(key);
      if (val != null) {
        result = val.toString();
      }
    } catch (Exception e) {
      result = null;
    }
    return result;
  }

  public static void collectDeviceInfo(Context context) {
    appInfo = new AppInfo();
    appInfo.deviceId = DeviceInfo.getDeviceId(context);
    appInfo.macAddress = DeviceInfo.getMacAddress(context);
    appInfo.accountId = Session.getAccountId();
    appInfo.osVersion = DeviceInfo.getOsVersion();
    appInfo.model =DeviceInfo.getModel();
    appInfo.brand = DeviceInfo.getBrand();
    appInfo.cpuInfo = DeviceInfo.getCpuInfo();
    appInfo.language = DeviceInfo.getLanguage();
    appInfo.networkType = DeviceInfo.getNetworkType(context);
    appInfo.resolution = DeviceInfo.getResolution(context);
    appInfo.timeZone = DeviceInfo.getTimeZone();
  }

  public static void init(Context context , String appid , String channelid , String version)
  {
      // 初始化参数
      if(!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(channelid)){
          appId = appid ;
          channelId = channelid ;
      }
      if(!TextUtils.isEmpty(version)){
          appVersion = version ;
          SdkLog.d("DC_APPVERSION",appVersion);
      }

      // fall back to the manifest meta-data when no app id was given
      if(TextUtils.isEmpty(appId)) {
          readAppId(context);
          readChannelId(context);
          if(TextUtils.isEmpty(appId)) {
              initialized = false;
              Logger.error("DataEye SDK init fail , Please check APPID and CHANNELID in AndroidManifest.xml. ");
              return;
          }
      }

      // The task is only posted, so it may not have run yet when initialized becomes true below.
      Threads.getHandler().post(new InitTask(context));
      sessionKey = DeviceInfo.getSessionKey(context);
      initialized = true;
  }

  public static void readAppId(Context context) {
      appId = readMetaData(context, "DC_APPID");
  }

  public static void readChannelId(Context context) {
      channelId = readMetaData(context, "DC_CHANNEL");
  }


  static void collectInstalledApps(Context context) {
	  try {
		  List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		  installedApps = new ArrayList();
		  // One digest is fed every kept entry in the order the package manager lists them, so the
		  // same apps listed in a different order give a different digest.
		  MessageDigest digest = MessageDigest.getInstance("MD5");
		  for (int i = 0;i < packages.size(); i++) {
			  PackageInfo packageInfo = packages.get(i);
			  // skip system apps and updated system apps
			  if (((ApplicationInfo.FLAG_UPDATED_SYSTEM_APP & packageInfo.applicationInfo.flags) == 0)&& ((ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) == 0)) {
				  InstalledAppEntry app = new InstalledAppEntry();
				  app.packageName = packageInfo.packageName;
				  app.appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
				  app.versionName = packageInfo.versionName;
				  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					  // Milliseconds are divided by 1000 to get seconds, then cast to int.
					  app.firstInstallTime = ((int) (packageInfo.firstInstallTime / 1000L));
					  app.lastUpdateTime = ((int) (packageInfo.lastUpdateTime / 1000L));
				  }
				  digest.update(app.toBytes());
				  installedApps.add(app);
			  }
		  }
		  appsDigest = Codec.encode(digest.digest());
	  }catch (Throwable  t) {
		  Logger.error("Invoke initAppDetail error，reason:" + t.getMessage(), t);
  	  }

  }
}
