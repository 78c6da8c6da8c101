/*
 * Connects the end of the splash fade to navigation: it keeps the SplashActivity it was built with
 * and calls its startGameActivity once the animation ends. Start and repeat events do nothing.
 */
package com.fensatia.gamesdk.activity;

import android.view.animation.Animation;

/**
 * Description: 动画监听器
 */
public class SplashAnimationEndListener implements Animation.AnimationListener {
    public final SplashActivity activity;

    public SplashAnimationEndListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.startGameActivity();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
