package com.fensatia.gamesdk.utils;

import android.content.Context;

import com.fensatia.gamesdk.entity.LoginInfo;

import java.util.List;

import app.sdk.core.SdkUtils;

/**
 * Saved accounts: the last account and password in shared preferences, every account in the
 * saved-accounts file in the app's private storage (see SdkUtils).
 */
public class BzAccountUtils {

    /**
     * Remembers the account as the last login, turns auto login and first login on, and puts it
     * first in the saved-accounts file.
     */
    public static void saveLoginInfo(Context context, String account, String password) {
        SdkUtils.saveLoginAccount(context, account, password);
    }

    /**
     * The last login from shared preferences; without one, the newest entry of list.
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        return SdkUtils.getSavedLogin(context, list);
    }

    /**
     * Removes the entry at position from list and rewrites the saved-accounts file from it.
     */
    public static void deleteLoginInfo(Context context, List<LoginInfo> list, int position) {
        SdkUtils.removeLoginAt(list, position);
    }
}
