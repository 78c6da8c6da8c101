package com.fensatia.gamesdk.utils;

import android.widget.Button;

import app.imageutil.SwitchAccountTimer;

/**
 * Auto-login countdown shown on the switch-account button as "切换帐号(N)S".
 */
public class CountDownTimerUtils extends SwitchAccountTimer {

    public CountDownTimerUtils(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval, button);
    }
}
