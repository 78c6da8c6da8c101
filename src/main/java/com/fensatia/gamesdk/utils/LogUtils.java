/*
 * Formats a message into one framed block, prints it to logcat and can also append it to a daily
 * file. All switches are static fields shared by every caller and thread. Each Builder setter
 * writes its field at once, so no build step is needed and the last setting wins. d and e pass
 * into log, which finds the caller from the stack, picks the tag, builds the block and hands it to
 * print2File.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.sdk.core.SdkUtils;

/**
 * Log with switches set through Builder: on/off, global tag, a head line with the thread and
 * caller, a border around the message, and a copy into a daily file in the cache directory.
 */
public class LogUtils {

    /**
     * On by default; when false, log returns before any stack walk or formatting.
     */
    private static boolean sLogSwitch = true;
    /**
     * Null means each message is tagged with the calling file's name instead.
     */
    private static String sGlobalTag = null;
    private static boolean sLog2FileSwitch = false;
    private static boolean sLogHeadSwitch = true;
    private static boolean sLogBorderSwitch = true;

    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String LEFT_BORDER = "│ ";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";

    public static class Builder {

        public Builder setLogSwitch(boolean logSwitch) {
            sLogSwitch = logSwitch;
            return this;
        }

        public Builder setGlobalTag(String tag) {
            sGlobalTag = tag;
            return this;
        }

        public Builder setLog2FileSwitch(boolean log2FileSwitch) {
            sLog2FileSwitch = log2FileSwitch;
            return this;
        }

        public Builder setLogHeadSwitch(boolean logHeadSwitch) {
            sLogHeadSwitch = logHeadSwitch;
            return this;
        }

        public Builder setBorderSwitch(boolean borderSwitch) {
            sLogBorderSwitch = borderSwitch;
            return this;
        }
    }

    public static void d(String msg) {
        log(Log.DEBUG, null, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, null, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /**
     * Must be called directly from d or e, because the stack walk takes frame 2 as the caller; an
     * extra wrapper layer would report the wrong file and line.
     */
    private static void log(int priority, String tag, String msg) {
        if (!sLogSwitch) {
            return;
        }
        // [0] log, [1] d/e, [2] the caller
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        if (tag == null) {
            // E.g. a call from LoginActivity.java with no global tag uses "LoginActivity.java" as
            // the tag.
            tag = sGlobalTag != null ? sGlobalTag : caller.getFileName();
        }
        StringBuilder text = new StringBuilder();
        if (sLogBorderSwitch) {
            text.append(TOP_BORDER).append('\n');
        }
        if (sLogHeadSwitch) {
            text.append(sLogBorderSwitch ? LEFT_BORDER : "")
                    .append(Thread.currentThread().getName()).append(", ").append(caller.toString()).append('\n');
        }
        // String.valueOf turns a null msg into "null", and split drops trailing empty lines, so
        // "a\n\n" prints only a.
        for (String line : String.valueOf(msg).split("\n")) {
            text.append(sLogBorderSwitch ? LEFT_BORDER : "").append(line).append('\n');
        }
        if (sLogBorderSwitch) {
            text.append(BOTTOM_BORDER);
        }
        Log.println(priority, tag, text.toString());
        if (sLog2FileSwitch) {
            print2File(tag, text.toString());
        }
    }

    private static void print2File(String tag, String text) {
        Context context = SdkUtils.appContext;
        // Without SdkUtils.appContext there is no cache directory, so the file copy is skipped
        // without any message.
        if (context == null) {
            return;
        }
        Date now = new Date();
        File dir = new File(context.getCacheDir(), "log");
        dir.mkdirs();
        // One file per day, named after the current date as yyyy-MM-dd.txt; opening it in append
        // mode keeps the earlier entries of that day.
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".txt");
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            // The formatters are created per call, so threads share none; each entry is prefixed
            // by the time and the tag.
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + "\n" + text + "\n");
        } catch (IOException e) {
            Log.e("LogUtils", "log to file failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
