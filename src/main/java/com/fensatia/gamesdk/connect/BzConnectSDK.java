/*
 * Gives the game one singleton facade over BzSDK, BzControlCenter and FensatiaUser. The public
 * initSDK must run first: it stores the game's listener, which sdkListener calls for every mapped
 * result code, registers sdkListener with BzSDK, and then setAppInfo collects app and device data
 * before starting the init request. Requests such as login, logout, pay and exit are posted to the
 * main thread and branch on isFensatia. Each outcome comes back as a numeric code through
 * BzSDK.onResult, and sdkListener turns that code into the matching listener callback.
 */
package com.fensatia.gamesdk.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.BzSDKListener;
import com.fensatia.game.sdk.BzSDKTools;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.plugin.FensatiaUser;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.base.BzAppInfo;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.api.BzInitAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.InitBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.AppIdsUpdater;
import com.fensatia.gamesdk.utils.Bzsp;
import com.fensatia.gamesdk.utils.LogUtils;
import com.fensatia.gamesdk.utils.MiitHelper;
import com.fensatia.gamesdk.utils.Utils;

/**
 * Entry point for the game. Channel "10001" uses the built-in flows, any other channel goes
 * through FensatiaUser, and BzSDK result codes are forwarded to the game's BzInitListener.
 */
public class BzConnectSDK {

    private final String TAG = this.getClass().toString();
    /**
     * Log tag shared by most log calls in this class.
     */
    private String GLOBAL_TAG = "fensatia";

    /**
     * Returns the last data passed to submitExtraData, or null before the first call.
     */
    public BzUserExtraData getExtraData() {
        return extraData;
    }

    private BzUserExtraData extraData;


    private BzInitListener listener;
    /**
     * Shared by both MiitHelper callbacks and the delayed fallback, so that the private initSDK
     * starts only once per setAppInfo run.
     */
    private boolean hasCallback;

    private static BzConnectSDK instance;
    /**
     * Created on the first call and returned on every later call.
     */
    public static BzConnectSDK getInstance(){
        if(instance == null){
            instance = new BzConnectSDK();
        }
        return instance;
    }

    /**
     * The order matters: the listener and sdkListener must be in place before BzSDK.init and
     * onCreate can report codes, and setAppInfo comes last because it starts the network init.
     */
    public void initSDK(final Activity activity, Bundle savedInstanceState, BzInitListener listener){
        Utils.init(activity);
        LogUtils.Builder logBuilder = new LogUtils.Builder()
                .setLogSwitch(true) // 设置 log 总开关
                .setGlobalTag(GLOBAL_TAG)// 设置 log 全局标签
                .setLog2FileSwitch(false)//设置是否保存到文件
                .setLogHeadSwitch(true)
                .setBorderSwitch(true);

        Log.e(GLOBAL_TAG,"TwBaseInfo.gChannelId : " + BzBaseInfo.gChannelId);

        // Stored before BzSDK gets sdkListener, because sdkListener dereferences this field for
        // every code it maps.
        this.listener = listener;
        BzSDK.getInstance().setSDKListener(sdkListener);
        BzSDK.getInstance().init(activity);

        Log.e(GLOBAL_TAG,"onCreate");
        BzSDK.getInstance().onCreate(activity, savedInstanceState);

        setAppInfo(activity);

    }

    /**
     * Reads the bz_gid, bz_sub_gid and bz_channel_id manifest meta-data and the advertising and
     * package IDs from BzSDK into a BzAppInfo for BzControlCenter. It then requests device IDs,
     * whose callbacks start the init request.
     */
    private void setAppInfo(final Activity activity) {
        //设备信息设置
        BzAppInfo bzAppInfo = new BzAppInfo();
        bzAppInfo.setCtx(activity);
        bzAppInfo.setGid(BzSDKTools.getMetaData(activity, "bz_gid"));
        bzAppInfo.setSubId(BzSDKTools.getMetaData(activity, "bz_sub_gid"));
        bzAppInfo.setChannelId(BzSDKTools.getMetaData(activity, "bz_channel_id"));
        bzAppInfo.setAdvCid(BzSDK.getInstance().getAdvID());
        bzAppInfo.setPkgId(BzSDK.getInstance().getPkgID());
        BzControlCenter.getInstance().initBaseInfo(bzAppInfo, activity);
        // each init waits for its own ID callback or fallback
        hasCallback = false;
        MiitHelper miitHelper = new MiitHelper(new AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                Log.e(GLOBAL_TAG, "oaid: " + oaid);
                Log.e(GLOBAL_TAG, "VAID: " + vaid);
                Log.e(GLOBAL_TAG, "AAID: " + aaid);

                // The oaid is cached under "fensatia_device_id_cache" only when it is non-empty,
                // and it is cached even when init has already started.
                if (!TextUtils.isEmpty(oaid)) {
                    Bzsp.AddString(activity, "fensatia_device_id_cache", "oaid", oaid);
                }
                // a callback after the delayed fallback's init starts no second one
                if (hasCallback) {
                    return;
                }
                hasCallback = true;
                LogUtils.d("baize初始化111111111111111");
                initSDK(activity);
            }

            @Override
            public void onFailed() {
                Log.e(GLOBAL_TAG, "oaid获取失败 ");
                // Same one-shot guard as in OnIdsAvalid, so a failure reported after any earlier
                // start is ignored.
                if (hasCallback) {
                    return;
                }
                LogUtils.d("baize初始化2222222222222222222222");
                hasCallback = true;
                initSDK(activity);
            }
        });
        // Starts the device ID lookup; its outcome reaches OnIdsAvalid or onFailed above.
        miitHelper.getDeviceIds(activity);
        LogUtils.e("Build.VERSION.SDK_INT ==" +Build.VERSION.SDK_INT);
        // Only on API levels above 29 does a 3000 ms fallback start init when no ID callback has
        // arrived. On 29 and lower, init waits for a MiitHelper callback. The fallback sets
        // hasCallback too, so a callback arriving after it starts no second init.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // 3 秒内未收到设备 ID 回调时直接初始化
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasCallback) {
                        LogUtils.d("baize初始化3333333333333");
                        hasCallback = true;
                        initSDK(activity);
                    }
                }
            },3000);
        }

        // Logs the flag as it stands when setAppInfo returns. It is still false unless a
        // MiitHelper callback ran inside getDeviceIds, because the fallback runs 3000 ms later.
        Log.i("hasCallback",hasCallback+"");

    }

    public void loginSDK(final Activity activity){
        // Like the other public requests, the choice of channel and the work itself run on the
        // main thread through BzSDK.runOnMainThread.
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A channel other than "10001" logs in through FensatiaUser. The built-in login gets
                // false and an empty string.
                if(!isFensatia()){
                    Log.e(GLOBAL_TAG,"走第三方登录");
                    FensatiaUser.getInstance().login();
                }else{
                    BzLoginControl.getInstance().login(activity, false,"");
                }
            }
        });

    }

    /**
     * On the built-in channel, logout stops the BzSDK service, marks the user logged out, clears
     * IS_RESTART, turns off the fensatia_auto_login preference and clears user data. Only then
     * does it report code 8, which reaches the game as onLogoutResult(8). The FensatiaUser path
     * reports nothing from here.
     */
    public void logoutSDK(final Activity activity) {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                if (!isFensatia()) {
                    FensatiaUser.getInstance().logout();
                } else {
                    BzSDK.getInstance().stopService(BzSDK.getInstance().getContext());
                    BzSDK.getInstance().setLogin(false);
                    BzConstants.IS_RESTART = false;
                    Bzsp.setSharePreferences(activity, "fensatia_auto_login", false);
                    setUserInfoNull();
                    BzSDK.getInstance().onResult(8, "fensatia sdk logout success");
                }
            }
        });
    }

    /**
     * Acts only for channels other than "10001"; the built-in channel does nothing here.
     */
    public void queryAntiAddiction(Activity activity) {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                if (!isFensatia()) {
                    FensatiaUser.getInstance().queryAntiAddiction();
                }
            }
        });

    }


    public void realNameRegister(Activity activity) {
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                if (!isFensatia()) {
                    FensatiaUser.getInstance().realNameRegister();
                } else {
                    BzControlCenter.getInstance().realNameRegister(activity);
                }
            }
        });
    }

    /**
     * The data is stored before any work is posted, so getExtraData returns it at once. Code 41
     * has no case in sdkListener, so the game's listener never receives it; it is only logged.
     */
    public void submitExtraData(final BzUserExtraData data){
        extraData = data;
        BzSDK.getInstance().onResult(41,"研发 submitExtraData");
        BzSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                if(!isFensatia()){
                    FensatiaUser.getInstance().submitExtraData(data);
                }else{
                    BzControlCenter.getInstance().submitExtraData(data);
                }
            }
        });
    }

    /**
     * Bind results reach the game through code 43, which sdkListener forwards together with its
     * message.
     */
    public void bind(){
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                if(!isFensatia()){
                    FensatiaUser.getInstance().bind();
                }else {
                    BzControlCenter.getInstance().bind();
                }

            }
        });
    }

    /**
     * The built-in exit reports code 36, which becomes onExitSDK(36).
     */
    public void exitSDK(){
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                if(!isFensatia()){
                    FensatiaUser.getInstance().exit();
                }else {
                    BzSDK.getInstance().onResult(36, "fensatia sdk exit success");
                }
            }
        });
    }


    /**
     * Pay does not depend on the channel. AUTH_SWITCH, set from bind_idcard in the init response,
     * decides whether an auth check runs first; before login, BzControlCenter.pay asks for one.
     */
    public void pay(final Activity activity, final BzPayParams params){
        BzSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                Log.e(GLOBAL_TAG,"AUTH_SWITCH ==" + BzConstants.AUTH_SWITCH);
                // Both conditions must hold: with AUTH_SWITCH on but no login yet, the request
                // goes straight to BzControlCenter.pay.
                if (BzConstants.AUTH_SWITCH && BzSDK.getInstance().hadLogin()){
                    BzControlCenter.getInstance().checkAuth(activity, params);
                }else{
                    BzControlCenter.getInstance().pay(activity, params);
                }

            }
        });
    }



    /**
     * sdk初始化
     * @param activity
     */
    private void initSDK(final Activity activity) {

        BzInitAPI.initSDK(activity, new BzHttpCallback<InitBean>() {
            @Override
            public void onSuccess(InitBean bean) {
                if (bean.getCode() == 200){
                    if (bean.getData().getSwitch_log() == 1){
                        LogUtils.Builder logBuilder = new LogUtils.Builder()
                                .setLogSwitch(false); //关闭Log
                    }else{
                        LogUtils.Builder logBuilder = new LogUtils.Builder()
                                .setLogSwitch(true); // 打开Log
                    }
                    // gData is stored before code 1 is reported, so the game's onInitResult(1)
                    // handler can already read it.
                    BzBaseInfo.gData = bean.getData();
                    // Only a bind_idcard value of 2 turns the auth check on; any other value, such
                    // as 1, turns it off.
                    if (BzBaseInfo.gData.getBind_idcard() == 2) {
                        BzConstants.AUTH_SWITCH = true;
                    }else{
                        BzConstants.AUTH_SWITCH = false;
                    }
                    Log.e(GLOBAL_TAG,"初始化：" +"AUTH_SWITCH:"+BzConstants.AUTH_SWITCH+"------------");
                    Log.e(GLOBAL_TAG,"初始化：" + bean.getData().getPay_app_id() + "------------");
                    Log.e(GLOBAL_TAG,"初始化：" + BzBaseInfo.gData.getPay_app_id() + "------------");
                    Log.e(GLOBAL_TAG,"初始化：" + BzBaseInfo.gData.getH5_url() + "------------");
                    Log.e(GLOBAL_TAG,"初始化：" + BzBaseInfo.gData.toString() + "------------");
                    BzSDK.getInstance().onResult(1, "fensatia sdk init success");
                }else{
                    BzSDK.getInstance().onResult(2, "fensatia sdk init fail");
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e(GLOBAL_TAG,"初始化失败");
                BzSDK.getInstance().onResult(2, "fensatia sdk init fail");
            }
        });

        //激活
        if (!isActive(activity)){
            active(activity);
        }

    }

    private void active(final Activity activity) {
        BzInitAPI.active(activity, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode() == 200) {
                    Bzsp.setSharePreferences(activity, "fensatia_active", true);
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    public boolean isActive(Context context) {
        return Bzsp.getStringKeyForBoolValue(context, "fensatia_active");
    }

    /**
     * Replaces a null or empty channel ID with "" so the equals call below cannot throw, then
     * returns true only for exactly "10001". For example, "10002" gives false and routes requests
     * to FensatiaUser.
     */
    public boolean isFensatia(){
        Log.d(GLOBAL_TAG,"ChannelId:"+BzBaseInfo.gChannelId);
        if (TextUtils.isEmpty(BzBaseInfo.gChannelId)){
            Log.e(GLOBAL_TAG,"ChannelId is null");
            BzBaseInfo.gChannelId = "";}
        if (BzBaseInfo.gChannelId.equals("10001")){
            return true;
        }
        return false;
    }

    /**
     * Maps BzSDK result codes onto the game's listener: 1 and 2 go to init, 5 to login, 8 to
     * logout, 10 and 11 to pay, 39 to register, 43 to bind, and 36 and 37 to exit. Other codes,
     * such as 41, are only logged.
     */
    private BzSDKListener sdkListener = new BzSDKListener() {
        @Override
        public void onResult(int code, String msg) {
            LogUtils.e(GLOBAL_TAG,  "BzSDKListener code -->" + code + ", msg-->" + msg);
            switch (code) {
                case 1:
                    BzConnectSDK.this.listener.onInitResult(1);
                    break;
                case 2:
                    BzConnectSDK.this.listener.onInitResult(2);
                    break;
                case 5:
                    // Code 5 arriving here carries no token data, so the game gets a new, empty
                    // BzToken. A failed onAuthResult also reports 5, but with its own token.
                    BzConnectSDK.this.listener.onLoginResult(5, new BzToken());
                    break;
                case 8:
                    BzConnectSDK.this.listener.onLogoutResult(8);
                    break;
                case 10:
                    BzConnectSDK.this.listener.onPayResult(10);
                    break;
                case 11:
                    BzConnectSDK.this.listener.onPayResult(11);
                    break;
                case 39:
                    BzConnectSDK.this.listener.onRegister(39);
                    break;
                case 43:
                    BzConnectSDK.this.listener.onBind(43,msg);
                    break;
                case 36:
                    BzConnectSDK.this.listener.onExitSDK(36);
                    break;
                case 37:
                    BzConnectSDK.this.listener.onExitSDK(37);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(BzToken token) {
            Log.d(GLOBAL_TAG, "suc: " + token.isSuc());
            Log.d(GLOBAL_TAG, "uid: " + token.getUid());
            Log.d(GLOBAL_TAG, "token: " + token.getAccess_token());
            if (token.isSuc()) {
                // A successful token becomes login code 4; a failed one becomes code 5 with the
                // same token, so the game can still read what it holds.
                listener.onLoginResult(4, token);
            } else {
                listener.onLoginResult(5, token);
            }
        }

        @Override
        public void onLoginResult(String result) {
        }

        @Override
        public void onRealNameResult(BzRealNameInfo info) {
            BzConnectSDK.this.listener.onRealNameResult(info);
        }
    };

    /**
     * An empty URL only shows a toast. Any other URL is opened with an ACTION_VIEW intent from the
     * BzSDK context on the main thread.
     */
    public void openUrl(String url){
        Log.i("openUrl",url);
        if(url.isEmpty()){
            Toast.makeText(BzSDK.getInstance().getContext(),"打开的网址异常",Toast.LENGTH_SHORT).show();
        }else {
            BzSDK.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    BzSDK.getInstance().getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * 清空用户信息
     */
    private void setUserInfoNull(){
        if(BzSDK.getInstance().getUser() != null){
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
}
