/*
 * Reads device facts from the Android framework: build fields, a device id with a fallback chain,
 * wifi details, screen size and network kind. Each method reads fresh on every call and keeps no
 * state. Only getCachedDeviceId reads stored data, from a preferences file this class never
 * writes. A missing wifi or connectivity service and absent ids turn into fallback values such as
 * "", "none" or the pseudo id.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device fields sent with every request.
 */
public class DeviceUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The OAID cached by the init flow, else the android id, else the pseudo id.
     */
    public static String getCachedDeviceId(Context context) {
        // The default is an empty string, so a missing entry and an empty stored value both fall
        // through to the android id and then to the pseudo id.
        String oaid = context.getSharedPreferences("fensatia_device_id_cache", Context.MODE_PRIVATE).getString("oaid", "");
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        return getUniquePsuedoID();
    }

    /**
     * An id built from the build fields: the same for every device of one build.
     */
    public static String getUniquePsuedoID() {
        // Concatenates seven build fields. nameUUIDFromBytes hashes them with MD5 into a version 3
        // UUID, so the same text always gives the same id; getBytes uses the platform default
        // charset.
        String devIdShort = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(devIdShort.getBytes()).toString();
    }

    public static String getMac(Context context) {
        WifiInfo info = getWifiInfo(context);
        // Both a missing WifiInfo and a null MAC give "" rather than null.
        if (info == null || info.getMacAddress() == null) {
            return "";
        }
        return info.getMacAddress();
    }

    /**
     * The name of the wifi in use, "" when there is none.
     */
    public static String getConnectWifiSsid(Context context) {
        WifiInfo info = getWifiInfo(context);
        // The framework's unknown-SSID placeholder is treated like having no wifi.
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        // Android wraps a readable SSID in double quotes, and every quote is removed, so
        // "\"Home\"" becomes Home.
        return info.getSSID().replace("\"", "");
    }

    private static WifiInfo getWifiInfo(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Returns null when the system has no wifi service. The catch turns any exception from
            // the lookup into null too, so callers see a single no-wifi case.
            return wifiManager == null ? null : wifiManager.getConnectionInfo();
        } catch (Exception e) {
            // no permission for the wifi state
            return null;
        }
    }

    /**
     * The screen size in pixels, width*height.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the resources' display metrics; e.g. 1080 wide and 2340 high gives "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g", "mobile" (other mobile kinds) or "none".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network and a network that is not yet connected all report
        // "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than wifi and mobile, such as ethernet, also reports "mobile".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // For mobile, the subtype picks the generation; e.g. NETWORK_TYPE_LTE gives "4g", and a
        // subtype absent from these cases gives "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }
}
