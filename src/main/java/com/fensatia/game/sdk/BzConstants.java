/*
 * Holds process-wide static values: fixed plugin type codes numbered 0 to 6, plus mutable flags,
 * counters and a shared dialog reference that any class can read or overwrite.
 */
package com.fensatia.game.sdk;

import com.fensatia.gamesdk.dialog.BzBindCardDialog;

public class BzConstants {

    public static final int PLUGIN_TYPE_CORE = 0;

    public static final int PLUGIN_TYPE_USER = 1;

    public static final int PLUGIN_TYPE_PAY = 2;

    public static final int PLUGIN_TYPE_PUSH = 3;

    public static final int PLUGIN_TYPE_SHARE = 4;

    public static final int PLUGIN_TYPE_ANALYTICS = 5;

    public static final int PLUGIN_TYPE_DOWNLOAD = 6;

    public static boolean AUTH_SWITCH = false;

    public static boolean IS_RESTART = false;

    public static boolean NEED_AUTH = false;

    /**
     * Has no initializer, so it starts at 0.
     */
    public static int SHOWING_TYPE;

    public static boolean HAVE_TIME = true;

    public static int LOGIN_TYPE = 0;

    public static boolean SHOW_WARMING_DIALOG = false;

    public static BzBindCardDialog BIND_CARD_DIALOG = null;
}
