package com.fensatia.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import app.config.AppConfig;
import app.sdk.core.SdkListener;
import app.sdk.core.SdkManager;
import app.sdk.core.TokenCallback;

import com.fensatia.game.sdk.api.BzActivityCallback;
import com.fensatia.game.sdk.api.BzApplicationListener;
import com.fensatia.game.sdk.plugin.FensatiaCore;
import com.fensatia.game.sdk.plugin.FensatiaPay;
import com.fensatia.game.sdk.plugin.FensatiaUser;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.api.BzPayAPI;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.BzUtils;

import java.util.HashMap;

/**
 * The SDK's core: the game's activity, the logged-in user, the result listeners, the activity and
 * application callbacks, and the main-thread handler. The state and the token check are
 * SdkManager's; the one instance serves as both.
 */
public class BzSDK extends SdkManager {

    private BzSDK() {
    }

    public static BzSDK getInstance() {
        if (!(instance instanceof BzSDK)) {
            instance = new BzSDK();
        }
        return (BzSDK) instance;
    }

    /**
     * The game's activity given to init.
     */
    public Activity getContext() {
        return activity;
    }

    /**
     * Keeps the activity and starts the channel plugins named in the meta-data; a channel without
     * a user plugin gets BzUserAdapter.
     */
    public void init(Activity activity) {
        this.activity = activity;
        // handleToken starts the play-time service for channel 10001.
        AppConfig.channelId = BzSDKTools.getMetaData(activity, "bz_channel_id");
        BzPluginFactory.getInstance().loadPluginInfo(activity);
        FensatiaCore.getInstance().init(activity);
        FensatiaUser.getInstance().init();
        FensatiaPay.getInstance().init();
    }

    public void setSDKListener(BzSDKListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Reports a result code to every listener's onResult.
     */
    public void onResult(int code, String msg) {
        notifyError(code, msg);
    }

    /**
     * A login finished with result ({"uid","uname","token"}). The token is checked at auth/bzgame;
     * a checked token reaches the listeners' onAuthResult and, when successful, marks the login.
     */
    public void onLoginResult(String result) {
        for (SdkListener listener : listeners) {
            if (listener instanceof BzSDKListener) {
                ((BzSDKListener) listener).onLoginResult(result);
            }
        }
        requestAuth(result);
    }

    /**
     * As onLoginResult(result), and callback gets the token of a successful check first.
     */
    public void onLoginResult(String result, BzHttpCallback<BzToken> callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(activity);
        params.put("ext", result);
        BzHttpUtil.getInstance().post("auth/bzgame", JsonUtil.mapToJson(params), new TokenCallback(this, callback));
    }

    public void onRealNameResult(BzRealNameInfo info) {
        for (SdkListener listener : listeners) {
            listener.onRealNameResult(info);
        }
    }

    /**
     * The checked token of the logged-in user, null when nobody logged in.
     */
    public BzToken getUser() {
        return token;
    }

    public void setUserNull() {
        token = null;
    }

    public void setLogin(boolean login) {
        setLoggedIn(this, login);
    }

    public boolean hadLogin() {
        return loggedIn;
    }

    /**
     * Starts the play-time service (OnlineService) for the logged-in user.
     */
    public void startService(Activity activity) {
        startOnlineService(activity);
    }

    /**
     * Stops the play-time service, if it was started for the current login.
     */
    public void stopService(Context context) {
        if (serviceIntent != null && loggedIn) {
            context.stopService(serviceIntent);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public void setScreenOrientation(int screenOrientation) {
        BzBaseInfo.screenOrientation = screenOrientation;
    }

    public int getScreenOrientation() {
        return BzBaseInfo.screenOrientation;
    }

    /**
     * The promotion channel id, meta-data bz_adv_cid (0 if absent).
     */
    public int getAdvID() {
        return BzUtils.getIntFromMetaData(activity, "bz_adv_cid");
    }

    /**
     * The package id, meta-data bz_pkg_id (0 if absent).
     */
    public int getPkgID() {
        return BzUtils.getIntFromMetaData(activity, "bz_pkg_id");
    }

    /**
     * Queries the state of the order at order/query.
     */
    public void check(String orderId, BzHttpCallback callback) {
        BzPayAPI.checkOrder(orderId, callback);
    }

    public void setActivityCallback(BzActivityCallback callback) {
        if (!activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        dispatchCreate(savedInstanceState);
    }

    public void onStart(Activity activity) {
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onResume(Activity activity) {
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause(Activity activity) {
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop(Activity activity) {
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy(Activity activity) {
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onRestart(Activity activity) {
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onBackPressed() {
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onNewIntent(Intent intent) {
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (BzActivityCallback callback : activityCallbacks) {
            callback.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * True when a callback handled the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        for (BzActivityCallback callback : activityCallbacks) {
            handled |= callback.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Creates the application listeners named, comma-separated, in the meta-data
     * bz_application_proxy_name (a leading dot is relative to com.fensatia.game.sdk), then tells
     * them.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        appListeners.clear();
        String names = BzSDKTools.getMetaData(base, "bz_application_proxy_name");
        if (names != null) {
            for (String name : names.split(",")) {
                BzApplicationListener listener = createAppListener(name.trim());
                if (listener != null) {
                    appListeners.add(listener);
                }
            }
        }
        for (BzApplicationListener listener : appListeners) {
            listener.onBzProxyAttachBaseContext(base);
        }
    }

    public void onAppCreate(Application application) {
        for (BzApplicationListener listener : appListeners) {
            listener.onBzProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (BzApplicationListener listener : appListeners) {
            listener.onBzProxyConfigurationChanged(newConfig);
        }
    }
}
