package com.fensatia.gamesdk.utils;

import android.app.Activity;

import java.io.IOException;

import app.imageutil.ScreenshotUtil;

public class ScreenshotUtils {

    /**
     * Saves a screenshot of the activity's windows as a png in a folder named after the app and
     * has the media scanner index it.
     */
    public static void copytocustompicturelib(Activity activity) throws IOException {
        ScreenshotUtil.saveScreenshot(activity);
    }
}
