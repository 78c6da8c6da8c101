/*
 * Static facade that the SDK's own screens and plugins call instead of reaching into the runtime
 * directly. It keeps no state: most methods forward to the BzSDK singleton, pay parameters, adult
 * time, real-name and extra-data submission go to BzControlCenter, login goes to BzLoginControl,
 * and reading extra data goes to BzConnectSDK. The only multi-step logic is officialLogout, which
 * tears down the session in a fixed order before reporting result code 8, and officialPay, which
 * picks a pay dialog by discount.
 */
package com.fensatia.game.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.BzSDKListener;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.gamesdk.connect.BzLoginControl;
import com.fensatia.gamesdk.dialog.BzStartPayDialog;
import com.fensatia.gamesdk.dialog.BzStartPayDiscountDialog;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.Bzsp;

public class BzInternalAPI {
    /**
     * 同步结果
     *
     * @param state
     * @param msg
     */
    public static void onResult(int state, String msg) {
        // Passes the state code and message through unchanged; officialLogout uses this with code
        // 8 to report a finished logout.
        BzSDK.getInstance().onResult(state, msg);
    }

    /**
     * 登录结果回调
     *
     * @param loginResult
     */
    public static void onLoginResult(String loginResult) {
        BzSDK.getInstance().onLoginResult(loginResult);
    }

    /**
     * Same as the one-argument form but also hands BzSDK a callback typed for BzToken, so the
     * caller gets the token from the login result.
     */
    public static void onLoginResult(String loginResult, BzHttpCallback<BzToken> callback) {
        BzSDK.getInstance().onLoginResult(loginResult, callback);
    }

    /**
     * 实名认证回调
     *
     * @param info
     */
    public static void onRealNameResult(BzRealNameInfo info) {
        BzSDK.getInstance().onRealNameResult(info);
    }


    /**
     * 设置Activity生命周期回调
     *
     * @param callback
     */
    public static void setActivityCallback(BzActivityCallback callback) {
        BzSDK.getInstance().setActivityCallback(callback);
    }

    /**
     * 获取登录实例
     *
     * @return
     */
    public static BzToken getUser() {
        return BzSDK.getInstance().getUser();
    }

    /**
     * 应用创建事件
     *
     * @param application
     */
    public static void onAppCreate(Application application) {
        BzSDK.getInstance().onAppCreate(application);
    }

    /**
     * 游戏进行base上下文设置
     *
     * @param application
     * @param base
     */
    public static void onAppAttachBaseContext(Application application, Context base) {
        BzSDK.getInstance().onAppAttachBaseContext(application, base);
    }

    /**
     * 游戏在应用程序配置变化
     *
     * @param application
     * @param newConfig
     */
    public static void onAppConfigurationChanged(Application application, Configuration newConfig) {
        BzSDK.getInstance().onAppConfigurationChanged(application, newConfig);
    }

    /**
     * 提供主线程post代码给SDK中使用
     *
     * @param runnable
     */
    public static void runOnMainThread(Runnable runnable) {
        // Delegated to BzSDK, which owns the main-thread handling used by SDK code running on
        // other threads.
        BzSDK.getInstance().runOnMainThread(runnable);
    }

    /**
     * 获取游戏主Activity
     *
     * @return
     */
    public static Activity getContext() {
        // Returns the game's main Activity as held by BzSDK; officialLogout uses it rather than
        // its own activity argument to stop the service.
        return BzSDK.getInstance().getContext();
    }


    /**
     * 设置SDK监听
     *
     * @param listener
     */
    public static void setSDKListener(BzSDKListener listener) {
        BzSDK.getInstance().setSDKListener(listener);
    }


    /**
     * 获取支付参数BzPayParams
     *
     * @return
     */
    public static BzPayParams getPayParams() {
        // Read from BzControlCenter, not BzSDK, so pay parameters and user state come from
        // different singletons.
        return BzControlCenter.getInstance().getPayParams();
    }

    /**
     * 获取游戏屏幕方向
     *
     * @return
     */
    public static int getScreenOrientation() {
        return BzSDK.getInstance().getScreenOrientation();
    }

    /**
     * 检查支付订单
     *
     * @param orderId
     * @param callback
     */
    public static void checkOrder(String orderId, BzHttpCallback callback) {
        // The callback is passed raw, so its result type is not checked here.
        BzSDK.getInstance().check(orderId, callback);
    }

    /**
     * 获取成年时间信息
     *
     * @param callback
     */
    public static void getAdultTime(BzHttpCallback callback) {
        BzControlCenter.getInstance().getAdultTime(callback);
    }

    /**
     * 账号登录
     *
     * @param activity
     */
    public static void officialLogin(Activity activity) {
        // Always starts login through BzLoginControl with the same fixed second and third
        // arguments, whatever the caller wants.
        BzLoginControl.getInstance().login(activity, false, "");
    }

    /**
     * 账号注销
     *
     * @param activity
     */
    public static void officialLogout(Activity activity) {
        // Logout steps run in order: stop the service, clear the login flag and restart flag,
        // persist auto-login off, blank the user, then report code 8. The activity argument is
        // only used for the preference write.
        BzSDK.getInstance().stopService(BzSDK.getInstance().getContext());
        BzSDK.getInstance().setLogin(false);
        BzConstants.IS_RESTART = false;
        // Stores fensatia_auto_login as false, so it reads false on the next start.
        Bzsp.setSharePreferences(activity, "fensatia_auto_login", false);
        // Runs before code 8 is reported, so the user is already blanked when the logout result
        // goes out.
        setUserInfoNull();
        onResult(8, "fensatia sdk logout success");
    }

    /**
     * Does nothing when there is no current user. Otherwise clears the global BzBaseInfo.gUser,
     * blanks every field on the object getUser returns (uid becomes 0, suc false, strings null),
     * and finally asks BzSDK to drop its user.
     */
    private static void setUserInfoNull() {
        if (BzSDK.getInstance().getUser() != null) {
            // Sits inside the null check, so gUser is left as it is when BzSDK has no user.
            BzBaseInfo.gUser = null;
            BzSDK.getInstance().getUser().setExt(null);
            BzSDK.getInstance().getUser().setPartner_uid(null);
            BzSDK.getInstance().getUser().setPartner_uname(null);
            BzSDK.getInstance().getUser().setAccess_token(null);
            BzSDK.getInstance().getUser().setSuc(false);
            BzSDK.getInstance().getUser().setUid(0);
            BzSDK.getInstance().getUser().setUname(null);
            BzSDK.getInstance().setUserNull();
        }
    }

    /**
     * 唤起实名认证
     *
     * @param activity
     */
    public static void realNameRegister(Activity activity) {
        BzControlCenter.getInstance().realNameRegister(activity);
    }

    /**
     * 提交游戏信息
     *
     * @param userExtraData
     */
    public static void submitExtendData(BzUserExtraData userExtraData) {
        BzControlCenter.getInstance().submitExtraData(userExtraData);
    }

    /**
     * 支付
     *
     * @param activity
     * @param bzPayParams
     */

    public static void officialPay(Activity activity, BzPayParams bzPayParams) {
        // A discount below 1 selects the discount dialog; for example 0.8 shows
        // BzStartPayDiscountDialog tagged payDialogDiscount, while 1 or more shows
        // BzStartPayDialog tagged payDialog. Only the discount is read here; a null bzPayParams
        // throws NullPointerException.
        if (bzPayParams.getPay_discount() < 1){
            new BzStartPayDiscountDialog().show(activity.getFragmentManager(), "payDialogDiscount");
        }else{
            new BzStartPayDialog().show(activity.getFragmentManager(), "payDialog");
        }
    }

    /**
     * 防沉迷
     *
     * @param activity
     */
    public static void queryAntiAddiction(Activity activity) {

    }

    /**
     * 获取扩展信息
     *
     * @return
     */
    public static BzUserExtraData getExtraData() {
        // Extra data is read from BzConnectSDK, whereas submitExtendData sends it to
        // BzControlCenter.
        return BzConnectSDK.getInstance().getExtraData();
    }
}
