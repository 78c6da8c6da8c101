package app.sdk.core;

import app.dialog.BindCardDialog;

/**
 * Process-wide state in static fields; every caller shares the same values.
 */
public class SdkFlags {
    public static boolean initialized = false;
    public static boolean ready = false;
    public static boolean paused = false;
    public static boolean enabled = true;
    public static boolean debugMode = false;
    public static BindCardDialog tracker = null;
    public static int sdkState = 0;
    public static int errorCode;
}
