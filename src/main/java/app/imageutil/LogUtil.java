package app.imageutil;

import com.fensatia.gamesdk.utils.LogUtils;

/**
 * Debug log of any value, handed on to the SDK's LogUtils.
 */
public class LogUtil {
    public static void log(Object msg) {
        LogUtils.d(String.valueOf(msg));
    }
}
