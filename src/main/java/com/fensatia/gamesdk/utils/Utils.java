package com.fensatia.gamesdk.utils;

import android.content.Context;

import java.util.Random;

import app.sdk.core.SdkUtils;

public class Utils {

    private static final Random RANDOM = new Random();

    /**
     * Keeps the application context for the helpers that need one (SdkUtils.getAppContext).
     */
    public static void init(Context context) {
        SdkUtils.appContext = context.getApplicationContext();
    }

    /**
     * A random 9-digit number as text.
     */
    public static String getRandom() {
        return String.valueOf(100000000 + RANDOM.nextInt(900000000));
    }
}
