package com.fensatia.gamesdk.utils;

import android.widget.Button;

import app.imageutil.SmsCodeTimer;

/**
 * Countdown on the "get SMS code" button: disabled and showing the seconds left, enabled again
 * at the end.
 */
public class CodeCountDownUtils extends SmsCodeTimer {

    public CodeCountDownUtils(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval, button);
    }
}
