/*
 * Central singleton holding SDK session state: the login flag, current token, host activity, a
 * main-thread handler and listener lists. requestAuth posts the base parameters plus an ext value
 * to the auth endpoint with an AuthCallback, which feeds a successful token into handleToken.
 * handleToken records the token, may start OnlineService for one channel, and then notifies every
 * SdkListener. Both requestAuth and that service start read activity from the singleton, so it has
 * to be assigned before they run.
 */
package app.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.config.AppConfig;

import com.fensatia.game.sdk.api.BzActivityCallback;
import com.fensatia.game.sdk.api.BzApplicationListener;
import com.fensatia.game.sdk.service.OnlineService;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdkManager {

    public static SdkManager instance;
    public boolean loggedIn;
    public BzToken token;
    public Activity activity;
    public Handler handler;
    public ParamMap params;
    public List<SdkListener> listeners;
    public Intent serviceIntent;
    public Bundle savedState;

    public  List<BzActivityCallback> activityCallbacks;

    public List<BzApplicationListener> appListeners;

    public SdkManager() {
        loggedIn = false;
        token = null;
        // Bound to the main looper so runOnUiThread always runs work on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>();
        activityCallbacks = new ArrayList(1);
        appListeners = new ArrayList(2);
    }

    /**
     * Returns null for a null or blank name and whenever the class cannot be found, instantiated
     * or accessed; a class that is not a BzApplicationListener throws ClassCastException instead.
     */
    public final BzApplicationListener createAppListener(String nameOrId) {
        if ((nameOrId != null) && (!nameOrId.trim().isEmpty())) {
            // A leading dot is relative to the SDK package: ".Foo" loads "com.fensatia.game.sdk.Foo".
            if (nameOrId.startsWith(".")) {
                nameOrId = "com.fensatia.game.sdk" + nameOrId;
            }
            try {
                return (BzApplicationListener) Class.forName(nameOrId).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void requestAuth(String ext){
        AuthCallback callback = new AuthCallback(this);
        // The activity is read from the singleton rather than from this instance, so the request
        // carries the singleton's context.
        HashMap<String, String> baseParams = BaseHasMap.getBaseParams(this.getInstance().activity);
        baseParams.put("ext", ext);
        BzHttpUtil.getInstance().post("auth/bzgame", JsonUtil.mapToJson(baseParams), callback);
    }

    public static SdkManager getInstance() {
        if(instance == null){
            instance = new SdkManager();
        }
        return instance;
    }

    public static boolean setLoggedIn(SdkManager sdk, boolean loggedIn) {
        sdk.loggedIn = loggedIn;
        return  loggedIn;
    }

    public static void handleToken(SdkManager sdk, BzToken token) {
        // Only a successful token updates loggedIn and token, but listeners are notified even when
        // isSuc is false, so they must check it themselves.
        if (token.isSuc()) {
            sdk.loggedIn = true;
            String uid = String.valueOf(token.getUid());
            sdk.token = token;
            // The online service is started only for channel 10001, using the singleton's
            // activity.
            if (AppConfig.channelId.equals("10001")) {
                SdkManager.getInstance().startOnlineService(SdkManager.getInstance().activity);
            }
        }
        for (SdkListener listener : sdk.listeners) {
            listener.onToken(token);
        }
    }

    public void startOnlineService(Activity activity) {
        // Skipped unless loggedIn, which handleToken sets at the same time as token.
        if(loggedIn) {
            serviceIntent = new Intent(activity.getApplicationContext(), OnlineService.class);
            serviceIntent.putExtra("uid", ""+token.getUid());
            activity.startService(serviceIntent);
        }
    }

    public void dispatchCreate(Bundle savedInstanceState) {
        if (this.activityCallbacks != null) {
            for (BzActivityCallback callback : this.activityCallbacks)
                callback.onCreate(savedInstanceState);
        }
    }

    public void notifyError(int code, String msg) {
        Log.d("fensatia","code: "+code + "msg: "+msg);
        for (SdkListener listener : this.listeners)
            listener.onError(code, msg);
    }

    /**
     * Prefers the main-looper handler, which the constructor always creates; the activity fallback
     * applies only if handler is later set to null.
     */
    public void runOnUiThread(Runnable runnable) {
        if (this.handler != null)
            this.handler.post(runnable);
        else if (this.activity != null)
            this.activity.runOnUiThread(runnable);
    }
}
