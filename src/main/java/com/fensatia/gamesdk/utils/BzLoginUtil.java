package com.fensatia.gamesdk.utils;

import android.content.Context;

import com.fensatia.gamesdk.entity.LoginInfo;

import java.util.List;

import app.sdk.core.SdkUtils;

public class BzLoginUtil {

    /**
     * The saved accounts, newest first, or null when the saved-accounts file is absent.
     */
    @SuppressWarnings("unchecked")
    public static List<LoginInfo> getLoginInfo(Context context) {
        return SdkUtils.loadLoginInfos();
    }
}
