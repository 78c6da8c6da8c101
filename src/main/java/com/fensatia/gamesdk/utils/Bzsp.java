package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.core.SdkUtils;

/**
 * Shared preferences of the SDK: text values (account, password, md5 value) live in
 * "zongsisdk.xml", flags (auto login, first login, active) in "baizesdk.xml", where
 * SdkUtils.saveLoginAccount puts them too.
 */
public class Bzsp {

    private static final String STRING_SP = "zongsisdk.xml";
    private static final String BOOLEAN_SP = "baizesdk.xml";

    public static void setSharePreferences(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(STRING_SP, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SdkUtils.saveBooleanPref(context, key, value);
    }

    /**
     * The text stored under key, "" if none.
     */
    public static String getStringKeyForValue(Context context, String key) {
        return SdkUtils.getAccountPref(context, key);
    }

    /**
     * The flag stored under key, false if none.
     */
    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return context.getSharedPreferences(BOOLEAN_SP, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Stores value under key in the preferences file spName.
     */
    public static void AddString(Context context, String spName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
