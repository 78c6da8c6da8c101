/*
 * Lazily created singleton that links the SDK to the game. loginListener turns SDK results into
 * calls on the game's initListener: a token becomes login result 4 or 5 depending on its success
 * flag, and numeric codes map to the init, login, logout, pay, exit, register and bind callbacks.
 * isDefaultChannel chooses the path each task takes. initSdk starts init and, until activation has
 * been saved, activation.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppConfig;
import app.sdk.core.SdkListener;

import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.net.api.BzInitAPI;

public class SdkCore {
    public static SdkCore instance;
    public boolean ready;
    public BzInitListener initListener;  //回调返回给游戏的接口
    public BzUserExtraData extraData;
    public String appTag = "demo";
    /**
     * initListener must be set before any result arrives, since every branch calls it without a
     * null check.
     */
    public SdkListener loginListener = new SdkListener() {
        @Override
        public void onToken(BzToken token) {
            Log.d("demo", "suc: " + token.isSuc());
            Log.d("demo", "uid: " + token.getUid());
            Log.d("demo", "token: ***");
            if (token.isSuc()) {
                initListener.onLoginResult(4, token);
            } else {
                initListener.onLoginResult(5, token);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            Log.e("demo", "code -->" + errorCode + ", msg-->" + errorMessage);
            // Codes without a case, such as 3, are logged and dropped. For example, onError(5,
            // msg) reports a login failure with a new, empty BzToken.
            switch (errorCode) {
                case 1:
                    initListener.onInitResult(1);
                    break;
                case 2:
                    initListener.onInitResult(2);
                    break;
                case 5:
                    Log.d("demo", "code: " + errorCode);
                    Log.d("demo", "msg: " + errorMessage);
                    initListener.onLoginResult(5, new BzToken());
                    break;
                case 8:
                    initListener.onLogoutResult(8);
                    break;
                case 10:
                    initListener.onPayResult(10);
                    break;
                case 11:
                    initListener.onPayResult(11);
                    break;
                case 36:
                    initListener.onExitSDK(36);
                    break;
                case 37:
                    initListener.onExitSDK(37);
                    break;
                case 39:
                    initListener.onRegister(39);
                    break;
                case 43:
                    initListener.onBind(43, errorMessage);
            }
        }

        @Override
        public void onRealNameResult(BzRealNameInfo realNameInfo) {
            initListener.onRealNameResult(realNameInfo);
        }
    };

    public static SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }

    /**
     * A null or empty channel id is treated as "10001" and written back into AppConfig, so this
     * call and every later reader see the default channel.
     */
    public boolean isDefaultChannel() {
        Log.d("demo", "ChannelId:" + AppConfig.channelId);
        if (TextUtils.isEmpty(AppConfig.channelId)) {
            Log.e("demo", "ChannelId is null");
            AppConfig.channelId = "10001";
        }
        return AppConfig.channelId.equals("10001");
    }

    /**
     * Returns the value it set, so a caller can set the flag and test it in one expression.
     */
    public static boolean setReady(SdkCore sdkCore, boolean ready) {
        sdkCore.ready = ready;
        return ready;
    }

    /**
     * Init always runs; activation is requested only until "fensatia_active" is saved in
     * baizesdk.xml.
     */
    public static void initSdk(SdkCore sdkCore, Activity activity) {
        BzInitAPI.initSDK(activity, new InitCallback(sdkCore));
        if (!activity.getSharedPreferences("baizesdk.xml", Context.MODE_PRIVATE).getBoolean("fensatia_active", false))
            BzInitAPI.active(activity, new ActiveCallback(sdkCore, activity));
    }
}
