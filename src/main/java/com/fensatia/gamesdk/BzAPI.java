/*
 * Gives the game one object through which it reaches the SDK. Init, login, logout, the
 * anti-addiction query, real-name registration, exit, extra data, pay, bind and openUrl go to
 * BzConnectSDK. Screen orientation and the Activity lifecycle, key, intent, permission and result
 * callbacks go to BzSDK. The lifecycle methods mirror Activity callbacks one for one, so the host
 * activity can relay each of its own callbacks here. Permission results, and activity results with
 * request code 11111, reach PermissionsUtils before BzSDK.
 */
package com.fensatia.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.utils.PermissionsUtils;

/**
 * Entry points for the game. Most methods log and then forward to BzConnectSDK or BzSDK.
 */
public class BzAPI {

    /**
     * Integer codes a caller can give setScreenOrientation, which passes them to BzSDK unchanged.
     * AUTO is 2 and SENSOR_LANDSCAPE is 3, so the values do not follow declaration order.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 3;
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    /**
     * Created by the first getInstance call and never cleared, so every later call returns the
     * same object.
     */
    private static BzAPI instance;

    public static BzAPI getInstance() {
        if (instance == null) instance = new BzAPI();
        return instance;
    }

    public void initSDK(Activity activity, Bundle savedInstanceState,BzInitListener listener) {
        Log.e("GameSdk", "研发 initSDK");
        BzConnectSDK.getInstance().initSDK(activity, savedInstanceState, listener);
    }



    public void login(Activity activity) {
        Log.e("GameSdk", "研发 loginSDK");
        BzConnectSDK.getInstance().loginSDK(activity);
    }


    public void logout(Activity activity){
        Log.e("GameSdk", "研发 logoutSDK");
        BzConnectSDK.getInstance().logoutSDK(activity);
    }


    public void queryAntiAddiction(Activity activity) {
        Log.e("GameSdk", "研发 queryAntiAddiction");
        BzConnectSDK.getInstance().queryAntiAddiction(activity);
    }


    public void realNameRegister(Activity activity){
        Log.e("GameSdk", "研发 realNameRegister");
        BzConnectSDK.getInstance().realNameRegister(activity);
    }

    /**
     * Unlike the other calls, the activity is not passed on: BzConnectSDK.exitSDK takes no
     * arguments.
     */
    public void exit(Activity activity) {
        Log.e("GameSdk", "研发 exitSDK");
        BzConnectSDK.getInstance().exitSDK();
    }

    public void submitExtendData(BzUserExtraData data) {
        Log.e("GameSdk", "研发 submitExtraData");
        BzConnectSDK.getInstance().submitExtraData(data);
    }

    public void pay(Activity activity, BzPayParams payParams) {
        Log.e("GameSdk", "研发 pay");
        BzConnectSDK.getInstance().pay(activity,payParams);
    }

    public void bind(){
        Log.e("GameSdk", "绑定 bind");
        BzConnectSDK.getInstance().bind();
    }

    /**
     * The only forwarding call here that logs nothing first.
     */
    public void openUrl(String url){
        BzConnectSDK.getInstance().openUrl(url);
    }


    //游戏设置屏幕方向
    public void setScreenOrientation(int screenOrientation) {
        BzSDK.getInstance().setScreenOrientation(screenOrientation);
    }

    //开屏
    public void onLauncherCreate(Activity activity) {
        // The hash code in the log tells separate activity instances apart. BzSDK.onCreate then
        // receives a null Bundle, the same call it would get on a first creation with no saved
        // state.
        Log.e("GameSdk", "onLauncherCreate " + activity.hashCode());
        BzSDK.getInstance().onCreate(activity,null);
    }


    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.e("GameSdk", "onCreate ");
        BzSDK.getInstance().onCreate(activity,savedInstanceState);
    }

    public void onStart(Activity activity) {
        Log.e("GameSdk", "onStart " + activity.hashCode());
        BzSDK.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        Log.e("GameSdk", "onResume " + activity.hashCode());
        BzSDK.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        Log.e("GameSdk", "onPause " + activity.hashCode());
        BzSDK.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        Log.e("GameSdk", "onStop " + activity.hashCode());
        BzSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Log.e("GameSdk", "onDestroy " + activity.hashCode());
        BzSDK.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        Log.e("GameSdk", "onRestart " + activity.hashCode());
        BzSDK.getInstance().onRestart(activity);
    }

    public void onBackPressed() {
        Log.e("GameSdk", "onBackPressed");
        BzSDK.getInstance().onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("GameSdk", "onConfigurationChanged");
        BzSDK.getInstance().onConfigurationChanged(newConfig);
    }


    public void onRequestPermissionResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
        Log.e("GameSdk", "onRequestPermissionResult");
        // PermissionsUtils handles the result first and gets the activity. BzSDK gets the same
        // code and arrays afterwards, without the activity.
        PermissionsUtils.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        BzSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        Log.e("GameSdk", "onNewIntent");
        BzSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("GameSdk", "onActivityResult -->" + "requestCode :" + requestCode);
        // back from the app's settings that PermissionsUtils opened
        if (requestCode == 11111) PermissionsUtils.getInstance().onRequestPermissionsActivityResult();
        // BzSDK receives every result, including 11111, after PermissionsUtils has handled that
        // code.
        BzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("GameSdk", "onWindowFocusChanged");
        BzSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("GameSdk", "onKeyDown");
        // Returns BzSDK's answer unchanged, so the host's own onKeyDown can return it to say
        // whether the key was consumed.
        return BzSDK.getInstance().onKeyDown(keyCode, event);
    }

    /**
     * The SDK's version, BzBaseInfo.gVersion, which is also sent with each request as sdk_ver.
     */
    public String getBzSdkVersion() {
        return BzBaseInfo.gVersion;
    }

}
