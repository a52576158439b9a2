/*
 * Gathers a snapshot of device, network and app details into a shared HQTerminalInfo that other
 * code reads through the singleton's public field. collectTerminalInfo builds a new object on each
 * call and fills it field by field. Most lookups are guarded so that one failing source leaves a
 * default instead of aborting the rest, and the static helpers do the individual lookups. It also
 * creates and saves a random install id in private preferences, so the same value is reported on
 * later launches.
 */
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
    /**
     * Null until collectTerminalInfo runs; each collection replaces the object rather than
     * updating it.
     */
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
    /**
     * Reads the first line of /proc/meminfo and takes its second whitespace-separated field as kB,
     * then divides by 1024 with integer division. For example, "MemTotal: 3841280 kB" gives 3751.
     * An IOException returns 0. A parse error or an empty file throws an unchecked exception
     * instead, which the caller's catch turns into 0.
     */
    private static int getRamSizeMb()
    {
        int ramSize = 0;
        try
        {
            BufferedReader reader = new BufferedReader(
                    new FileReader("/proc/meminfo"), 8192);
            String[] fields = reader.readLine()
                    .split("\\s+");
            ramSize = Integer.parseInt(fields[1]) / 1024;
            reader.close();
        }
        catch (IOException e)
        {
        }
        return ramSize;
    }
    /**
     * Returns 0 when the package cannot be found. copyAssets compares this value with the version
     * stored after the last copy.
     */
    public static int getVersionCode(Context context)
    {
        int versionCode = 0;
        try
        {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return versionCode;
    }
    /**
     * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
     * address that is IPv4, skipping IPv6 ones. Returns null when none is found or when the
     * enumeration throws.
     */
    private static String getLocalIp()
    {
        try
        {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (interfaces.hasMoreElements())
            {
                Enumeration<InetAddress> addresses = interfaces
                        .nextElement().getInetAddresses();
                while (addresses.hasMoreElements())
                {
                    InetAddress address = addresses
                            .nextElement();
                    if( !address.isLoopbackAddress())
                    {
                        String ip = address.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(ip))
                        {
                            return ip;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }
    /**
     * Returns an empty string if the lookup throws.
     */
    private static String getPackageName(Context context)
    {
        String packageName = "";
        try
        {
            packageName = context.getPackageName();
        }
        catch (Exception e)
        {
        }
        return packageName;
    }
    /**
     * Returns an empty string when the package is not found.
     */
    private static String getVersionName(Context context)
    {
        String versionName = "";
        try
        {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return versionName;
    }
    /**
     * Any exception from the service lookup or the connection info leaves the result null.
     */
    private static String getMacAddress(Context context)
    {
        String macAddress = null;
        try
        {
            macAddress = ((WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
                    .getMacAddress();
        }
        catch (Exception e)
        {
        }
        return macAddress;
    }
    /**
     * Gives most fields their own try block, so a missing permission or service affects only that
     * field, leaving an empty string or zero. getMacAddress catches its own exceptions, so mac
     * ends up null rather than empty when the lookup fails.
     */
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
            terminalInfo.mac=getMacAddress(context);
        }
        catch(Exception e)
        {
            terminalInfo.mac = "";
        }
        try
        {
            // A missing id reads as the empty default and triggers generation. The new id is saved
            // with commit, which writes synchronously, and is reused on every later collection. If
            // preferences fail, the id is empty for this run only.
            SharedPreferences sp = context.getSharedPreferences("__hq_game_sp__", Context.MODE_PRIVATE);
            String uuid = sp.getString("hq_game_uuid", "");
            if (TextUtils.isEmpty(uuid))
            {
                uuid=UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("hq_game_uuid", uuid);
                editor.commit();
            }
            terminalInfo.uuid = uuid;
        }
        catch(Exception e)
        {
            terminalInfo.uuid = "";
        }
        HQLogger.d("base","uuid="+terminalInfo.uuid);
        try
        {
            // These are static Build values; the catch resets all four together.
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
            DisplayMetrics displayMetrics = context.getResources()
                    .getDisplayMetrics();
            terminalInfo.screenWidth = displayMetrics.widthPixels;
            terminalInfo.screenHeight = displayMetrics.heightPixels;
        }
        catch(Exception e)
        {
            terminalInfo.screenWidth = 0;
            terminalInfo.screenHeight = 0;
        }
        try
        {
            // getRamSizeMb already returns 0 on I/O errors; this catch covers the unchecked parse
            // failures it lets through.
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
        // Unlike the fields above, these lookups are not wrapped here. getLocalIp and the version
        // and package helpers handle their own errors, while an exception from getNetworkType
        // reaches the caller.
        terminalInfo.networkType =getNetworkType(context);
        terminalInfo.ip = getLocalIp();
        terminalInfo.versionCode = getVersionCode(context);
        terminalInfo.versionName = getVersionName(context);
        // Copied from AppConfig, which must already be loaded when collection runs.
        terminalInfo.channelId = AppConfig.getInstance().channelId;
        terminalInfo.appId = AppConfig.getInstance().appId;
        terminalInfo.packageName = getPackageName(context);
        HQLogger.d("base", "appid="+terminalInfo.appId);
        HQLogger.d("base", "packageName="+terminalInfo.packageName);
        HQLogger.d("base", "channelId="+terminalInfo.channelId);
        HQLogger.d("base", "versionName="+terminalInfo.versionName+",versionCode="+terminalInfo.versionCode);
    }
    /**
     * Returns 3 for wifi and a radio-based value for mobile connections. It returns 0 when there
     * is no connectivity service, no active network, or an active network that is neither mobile
     * nor wifi. For example, an active HSPA mobile connection gives 2, and an EDGE one gives 1.
     */
    private static int getNetworkType(Context context)
    {
        int networkStatus = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (networkInfo != null)
            {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    // map the telephony network type to the reported category
                    switch (((TelephonyManager) context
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
                        // Any radio type not listed above, including ones added in later platform
                        // versions, falls through to 4.
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            networkStatus = 4;
                            break;
                    }
                }else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                    networkStatus = 3;
                }
            }
        }
        return networkStatus;
    }
}
