package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.sdk.core.SdkUtils;

/**
 * Resource lookup by name, meta-data and installed-app checks.
 */
public class BzUtils {

    /**
     * Returns the id of the resource named name of the given type ("layout", "id", "drawable",
     * "color", "style", ...) in the context's package, or 0 if there is none.
     */
    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The application meta-data value as text, null when the key is absent.
     */
    public static String getStringFromMetaData(Context context, String name) {
        return SdkUtils.getMetaDataString(context, name);
    }

    /**
     * The application meta-data value as a number, 0 when the key is absent or not a number.
     */
    public static int getIntFromMetaData(Context context, String name) {
        String value = SdkUtils.getMetaDataString(context, name);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The game's versionCode as text, "" if the package info can't be read.
     */
    public static String getGameVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isWxInstall(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isAppInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
