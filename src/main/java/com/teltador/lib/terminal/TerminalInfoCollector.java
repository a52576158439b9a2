package com.teltador.lib.terminal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.teltador.lib.config.AppConfig;
import com.teltador.lib.interfaces.HQLogger;
import com.teltador.lib.interfaces.HQTerminalInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

public final class TerminalInfoCollector
{
    public HQTerminalInfo terminalInfo;

    private static TerminalInfoCollector instance = null;

    private TerminalInfoCollector()
    {

    }

    public static TerminalInfoCollector getInstance()
    {
        if(instance == null)
        {
            instance = new TerminalInfoCollector();
        }
        return instance;
    }
    private static int getRamSizeMb()
    {
        int ramSize = 0;
        try
        {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            String[] arrayOfString = localBufferedReader.readLine()
                    .split("\\s+");
            ramSize = Integer.valueOf(arrayOfString[1]).intValue() / 1024;
            localBufferedReader.close();
        }
        catch (IOException localIOException)
        {
        }
        return ramSize;
    }
    public static int getVersionCode(Context paramContext)
    {
        int versionCode = 0;
        try
        {
            versionCode = paramContext.getPackageManager().getPackageInfo(
                    paramContext.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
        }
        return versionCode;
    }
    private static String getLocalIp()
    {
        try
        {
            Enumeration<NetworkInterface> localEnumeration = NetworkInterface
                    .getNetworkInterfaces();
            while (localEnumeration.hasMoreElements())
            {
                Enumeration<InetAddress> localInetAddress = localEnumeration
                        .nextElement().getInetAddresses();
                while (localInetAddress.hasMoreElements())
                {
                    InetAddress localInetAddress2 = localInetAddress
                            .nextElement();
                    if( !localInetAddress2.isLoopbackAddress())
                    {
                        String ip = localInetAddress2.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(ip))
                        {
                            return ip;
                        }
                    }
                }
            }
        }
        catch (Exception localException)
        {
        }
        return null;
    }
    private static String getPackageName(Context paramContext)
    {
        String packageName = "";
        try
        {
            packageName = paramContext.getPackageName();
        }
        catch (Exception localException)
        {
        }
        return packageName;
    }
    private static String getVersionName(Context paramContext)
    {
        String verionName = "";
        try
        {
            PackageInfo localPackageInfo = paramContext.getPackageManager()
                    .getPackageInfo(paramContext.getPackageName(), 0);
            verionName = localPackageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return verionName;
    }
    private static String getMacAddress2(Context paramContext)
    {
        String addresstemp = null;
        try
        {
            addresstemp = ((WifiManager) paramContext
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
                    .getMacAddress();
        }
        catch (Exception localException)
        {
        }
        return addresstemp;
    }
    public final void collectTerminalInfo(Context context)
    {
        terminalInfo = new HQTerminalInfo();
        try
        {
            TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            terminalInfo.imei = telephonymanager.getDeviceId();
        }
        catch(Exception e)
        {
            terminalInfo.imei = "";
        }
        try
        {
            TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            terminalInfo.imsi = telephonymanager.getSubscriberId();
        }
        catch(Exception e)
        {
            terminalInfo.imsi = "";
        }
        try
        {
            terminalInfo.mac=getMacAddress2(context);
        }
        catch(Exception e)
        {
            terminalInfo.mac = "";
        }
        try
        {
            SharedPreferences sp = context.getSharedPreferences("__hq_game_sp__", Context.MODE_PRIVATE);
            String hiuuid = sp.getString("hq_game_uuid", "");
            if (TextUtils.isEmpty(hiuuid))
            {
                hiuuid=UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("hq_game_uuid", hiuuid);
                editor.commit();
            }
            terminalInfo.uuid = hiuuid;
        }
        catch(Exception e)
        {
            terminalInfo.uuid = "";
        }
        HQLogger.d("base","uuid="+terminalInfo.uuid);
        try
        {
            terminalInfo.product = android.os.Build.PRODUCT;
            terminalInfo.model = android.os.Build.MODEL;
            terminalInfo.osVer = android.os.Build.VERSION.RELEASE;
            terminalInfo.sdkVer = android.os.Build.VERSION.SDK_INT;
        }
        catch(Exception e)
        {
            terminalInfo.product = "";
            terminalInfo.model = "";
            terminalInfo.osVer = "";
            terminalInfo.sdkVer = 0;
        }
        try
        {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            localDisplayMetrics = context.getResources()
                    .getDisplayMetrics();
            terminalInfo.screenWidth = localDisplayMetrics.widthPixels;
            terminalInfo.screenHeight = localDisplayMetrics.heightPixels;
        }
        catch(Exception e)
        {
            terminalInfo.screenWidth = 0;
            terminalInfo.screenHeight = 0;
        }
        try
        {
            terminalInfo.ramSize =getRamSizeMb();
        }
        catch(Exception e)
        {
            terminalInfo.ramSize = 0;
        }
        try
        {
            TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            terminalInfo.phoneNumber = telephonymanager.getLine1Number();
        }
        catch(Exception e)
        {
            terminalInfo.phoneNumber = "";
        }
        terminalInfo.networkType =GetNetworkType(context);
        terminalInfo.ip = getLocalIp();
        terminalInfo.versionCode = getVersionCode(context);
        terminalInfo.versionName = getVersionName(context);
        terminalInfo.channelId = AppConfig.getInstance().channelId;
        terminalInfo.appId = AppConfig.getInstance().appId;
        terminalInfo.packageName = getPackageName(context);
        HQLogger.d("base", "appid="+terminalInfo.appId);
        HQLogger.d("base", "packageName="+terminalInfo.packageName);
        HQLogger.d("base", "channelId="+terminalInfo.channelId);
        HQLogger.d("base", "versionName="+terminalInfo.versionName+",versionCode="+terminalInfo.versionCode);
    }
    private static int GetNetworkType(Context paramContext)
    {
        int networkStatus = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) paramContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo localNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (localNetworkInfo != null)
            {
                if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    // map the telephony network type to the reported category
                    switch (((TelephonyManager) paramContext
                            .getSystemService(Context.TELEPHONY_SERVICE))
                            .getNetworkType())
                    {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            networkStatus = 1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            networkStatus = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            networkStatus = 4;
                            break;
                    }
                }else if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                    networkStatus = 3;
                }
            }
        }
        return networkStatus;
    }
}
