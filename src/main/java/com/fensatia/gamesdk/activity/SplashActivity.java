/*
 * Shows a splash image that fades in over two seconds, then opens the game's main activity.
 * appendAnimation picks the image from the "screen" meta-data and attaches a
 * SplashAnimationEndListener, which calls startGameActivity when the fade ends. startGameActivity
 * loads the class named in the "mainActivity" meta-data and closes the splash. The layout, view
 * and drawables are looked up by name through getIdentifier.
 */
package com.fensatia.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.LogUtils;

/**
 * Description: 欢迎界面
 */
public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 when the app package has no layout with this name.
        int layout = getResources().getIdentifier("fensatia_splash", "layout", getPackageName());
        setContentView(layout);
        appendAnimation();
    }

    /**
     * 添加一个渐变动画
     */
    private void appendAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0F, 1F);
        // With a repeat count of 0 the animation runs once, so REVERSE never takes effect. The
        // image goes from alpha 0 to 1 over 2000 ms and stays opaque.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(0);
        animation.setDuration(2000);

        ImageView imageView = findViewById(this.getResources().getIdentifier("fensatia_splash_img", "id", this.getPackageName()));
        int imgId;
        // Only the exact meta-data value "landscape" selects fensatia_splash2. Any other value, or a
        // missing entry, selects fensatia_splash1.
        if ("landscape".equals(BzUtils.getStringFromMetaData(SplashActivity.this,"screen"))){
            imgId = this.getResources().getIdentifier("fensatia_splash2", "drawable", this.getPackageName());
            imageView.setImageResource(imgId);
        }else {
            imgId = this.getResources().getIdentifier("fensatia_splash1", "drawable", this.getPackageName());
            imageView.setImageResource(imgId);
        }
        imageView.setAnimation(animation);
        animation.setAnimationListener(new SplashAnimationEndListener(this));

    }


    /**
     * Package-private so that SplashAnimationEndListener can call it. If the meta-data is missing
     * or names no loadable class, Class.forName throws, the trace is printed and the splash stays
     * on screen without finishing.
     */
    final void startGameActivity() {
        String activityName = BzUtils.getStringFromMetaData(SplashActivity.this,"mainActivity");
        LogUtils.d("跳转的Activity -->" + activityName);
        try {
            Class<?> clazz = Class.forName(activityName);
            startActivity(new Intent(this, clazz));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
