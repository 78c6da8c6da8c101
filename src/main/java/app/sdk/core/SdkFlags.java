/*
 * Holds process-wide static flags and state shared across the SDK, such as auth switches, dialog
 * state and the current login type.
 */
package app.sdk.core;

import app.dialog.BindCardDialog;

public class SdkFlags {
    public static boolean needAuth = false;
    public static boolean authSwitch = false;
    public static boolean warningDialogShown = false;
    public static boolean haveTime = true;
    public static boolean isRestart = false;
    public static BindCardDialog bindCardDialog = null;
    public static int loginType = 0;
    public static int showingType;
}
