package com.fensatia.game.sdk;

import android.content.Context;

import app.sdk.core.SdkUtils;

public class BzSDKTools {

    /**
     * The application meta-data value under name as text, null when the key is absent.
     */
    public static String getMetaData(Context context, String name) {
        return SdkUtils.getMetaDataString(context, name);
    }
}
