/*
 * Connects the game to the BzAPI SDK: initBYSDK stores the host Activity and registers one
 * listener whose callbacks send results back to the page through SDKJS. The other methods turn
 * string maps built by SDKJS into SDK payment and role-report objects. Every SDK call passes the
 * Activity saved by initBYSDK, so initBYSDK has to run before Login, pay, the role reports or the
 * lifecycle forwarders. Login and logout results go to the page through SDKJS.getInstance(), which
 * returns null until an SDKJS has been constructed. The lifecycle methods at the end only forward
 * each Activity event to the SDK.
 */
package com.alvovel.plugin.SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.BzAPI;

import java.util.Map;

import org.json.JSONObject;

/**
 * One shared bridge object whose only per-instance state is the Activity captured at init.
 */
public class BYSDK {
    private static BYSDK instance = null;
    private static String TAG = "BYSDK"; // 打印TAG

    // 调用SDK接口和弹出对话框需要的Activity
    private Activity _activity = null;

    /**
     * Creates the instance on first call without an Activity; later callers get the same object,
     * so they all see the Activity that initBYSDK stores.
     */
    public static BYSDK getInstance() {
        if(instance == null) {
            instance = new BYSDK();
        }
        return instance;
    }
    public void onSaveInstanceState(Bundle outState) {
    };
    /**
     * Call this once with the host Activity before anything else here, because every later SDK
     * call and the exit dialog use the stored _activity.
     */
    public void initBYSDK(Activity activity, Bundle savedInstanceState) {
        _activity = activity;
        BzAPI.getInstance().setScreenOrientation(BzAPI.SCREEN_ORIENTATION_PORTRAIT); //根据项目需求,设置横竖屏
        // This listener is the only way SDK results come back to this class; only its login and
        // logout callbacks reach the page through SDKJS.
        BzAPI.getInstance().initSDK(_activity, savedInstanceState, new BzInitListener() {
            @Override
            public void onInitResult(int statusCode) {
                //SDK初始化回调
                Log.d("fensatia","fensatia sdk init success");
            }

            // Register and bind results are not acted on.
            @Override
            public void onRegister(int statusCode) {

            }

            @Override
            public void onBind(int statusCode, String userName) {

            }

            @Override
            public void onLoginResult(int statusCode, BzToken token) {
                //SDK登录回调
                Log.d("fensatia","userID: "+token.getUid());
                Log.d("fensatia","userName: "+token.getUname());
                Log.d("fensatia","token received");

                // Only the access token goes to the page, together with a fixed game_channel_id
                // value; uid and name are only logged. Any exception while building the JSON or
                // calling SDKJS, including a null SDKJS instance, is caught and logged, and then
                // the page gets no login callback.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("game_channel_id","1006810355");
                    obj.put("token",token.getAccess_token());
                    SDKJS.getInstance().LoginResult(obj);
                }catch (Exception e) {
                    Log.i(TAG,"登陆回调信息解析失败");
                    e.printStackTrace();
                }
            }

            // statusCode is not checked, so every logout callback makes the page log out through
            // SDKJS.reset.
            @Override
            public void onLogoutResult(int statusCode) {
                //SDK注销回调
                SDKJS.getInstance().reset();
            }

            @Override
            public void onRealNameResult(BzRealNameInfo bzRealNameInfo) {
                Log.i("fensatia","onRealNameResult" + bzRealNameInfo);
            }

            // The confirmation dialog is built on the stored Activity, so it depends on the
            // Activity passed to initBYSDK.
            @Override
            public void onExitSDK(int statusCode) {
                //弹出退出确认对话框
                AlertDialog dialog = new AlertDialog.Builder(_activity)
                        .setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Continuing only closes the dialog and leaves the game running.
                                dialogInterface.dismiss();
                            }
                        })
                        .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // finish() closes the screen, then System.exit(0) ends the whole
                                // process.
                                _activity.finish();
                                System.exit(0);
                            }
                        }).setMessage("确定要退出游戏吗?")
                        .create();
                dialog.show();
            }

            // The payment outcome is only logged; nothing is sent to the page from here.
            @Override
            public void onPayResult(int statusCode) {
                //回调结果, 看日志
                Log.d("fensatia","code: "+statusCode);
            }
        });
    }

    /**
     * Opens the SDK login; the result arrives through onLoginResult, not as a return value.
     */
    public void Login() {
        //用户登录
        BzAPI.getInstance().login(_activity);
    }

    /**
     * The result comes back through onLogoutResult, which resets the page.
     */
    public void Logout() {
        //注销用户
        BzAPI.getInstance().logout(_activity);
    }

    /**
     * Every key read below is expected in the map. A missing Price gives null, which makes
     * Float.parseFloat throw NullPointerException, and a missing RoleLevel makes Integer.parseInt
     * throw NumberFormatException; neither is caught here.
     */
    public void pay(Map<String, String> message) {
        Log.i("fensatia","fensatia pay: " + message);
        BzPayParams bzPayParams = new BzPayParams();
        // Parsed as a float, so "6.00" becomes 6.0f and "abc" throws NumberFormatException.
        bzPayParams.setPrice(Float.parseFloat(message.get("Price")));   // 商品价格
        bzPayParams.setRoleId(message.get("RoleId"));
        bzPayParams.setRoleName(message.get("RoleName"));
        // Must be a whole-number string: "12" works but "12.0" throws NumberFormatException.
        bzPayParams.setRoleLevel(Integer.parseInt(message.get("RoleLevel")));             // 用户角色等级
        bzPayParams.setServerId(message.get("ServerId"));
        bzPayParams.setServerName(message.get("ServerName"));
        bzPayParams.setProductId(message.get("ProductId"));
        bzPayParams.setProductName(message.get("ProductName"));
        bzPayParams.setProductDesc(message.get("ProductDesc"));
        bzPayParams.setOrderID(message.get("OrderID"));       // 订单号
        bzPayParams.setVip(message.get("VipLevel"));
        bzPayParams.setExtension(message.get("Extension"));
        // 调起SDK支付
        BzAPI.getInstance().pay(_activity, bzPayParams);
    }

    /**
     * createRole, enterGame and levelUp build the same BzUserExtraData from the same lowercase
     * keys; the record they send differs only in dataType: create, login or lvup.
     */
    public void createRole(Map<String, String> message) {
        Log.i("fensatia","createRole " + message);
        //游戏角色创建时调用
        BzUserExtraData data = new BzUserExtraData();
        data.setDataType("create");
        // serverId and moneyNum are parsed to int (for example "1001" becomes 1001), while
        // roleLevel is passed on as a string, unlike pay, which parses its level.
        data.setServerID(Integer.parseInt(message.get("serverId")));
        data.setServerName(message.get("serverName"));
        data.setRoleID(message.get("roleId"));
        data.setRoleName(message.get("roleName"));
        data.setRoleLevel(message.get("roleLevel"));
        data.setMoneyNum(Integer.parseInt(message.get("moneyNum")));
        data.setRoleCreateTime(message.get("roleCreateTime"));
        data.setVip(message.get("vipLevel"));
        // The page does not supply gender, power, party or profession, so they are sent as 0 or
        // empty strings.
        data.setRoleGender(0);
        data.setPower("");
        data.setPartyID("");
        data.setPartyName("");
        data.setPartyMasterID("");
        data.setPartyMasterName("");
        data.setProfessionID("");
        data.setProfessionName("");

        // 角色创建数据回传
        BzAPI.getInstance().submitExtendData(data);
    }

    /**
     * Sends the role's current data with dataType login when it enters the game.
     */
    public void enterGame(Map<String, String> message) {
        Log.i("fensatia","enterGame " + message);
        //角色进入游戏时调用
        BzUserExtraData data = new BzUserExtraData();
        data.setDataType("login");
        data.setServerID(Integer.parseInt(message.get("serverId")));
        data.setServerName(message.get("serverName"));
        data.setRoleID(message.get("roleId"));
        data.setRoleName(message.get("roleName"));
        data.setRoleLevel(message.get("roleLevel"));
        data.setMoneyNum(Integer.parseInt(message.get("moneyNum")));
        data.setRoleCreateTime(message.get("roleCreateTime"));
        data.setVip(message.get("vipLevel"));
        data.setRoleGender(0);
        data.setPower("");
        data.setPartyID("");
        data.setPartyName("");
        data.setPartyMasterID("");
        data.setPartyMasterName("");
        data.setProfessionID("");
        data.setProfessionName("");

        // 角色进入游戏数据回传
        BzAPI.getInstance().submitExtendData(data);
    }

    /**
     * Sends whatever roleLevel the map holds, with dataType lvup.
     */
    public void levelUp(Map<String, String> message) {
        Log.i("fensatia","levelUp " + message);
        //角色等级变化时调用
        BzUserExtraData data = new BzUserExtraData();
        data.setDataType("lvup");
        data.setServerID(Integer.parseInt(message.get("serverId")));
        data.setServerName(message.get("serverName"));
        data.setRoleID(message.get("roleId"));
        data.setRoleName(message.get("roleName"));
        data.setRoleLevel(message.get("roleLevel"));
        data.setMoneyNum(Integer.parseInt(message.get("moneyNum")));
        data.setRoleCreateTime(message.get("roleCreateTime"));
        data.setVip(message.get("vipLevel"));
        data.setRoleGender(0);
        data.setPower("");
        data.setPartyID("");
        data.setPartyName("");
        data.setPartyMasterID("");
        data.setPartyMasterName("");
        data.setProfessionID("");
        data.setProfessionName("");

        // 角色升级数据回传
        BzAPI.getInstance().submitExtendData(data);
    }





    // 生命周期方法
    public void onStart() {
        // Each lifecycle method below only passes the event to the SDK, using the stored Activity
        // where the SDK call takes one.
        BzAPI.getInstance().onStart(_activity);
    }

    public void onResume() {
        BzAPI.getInstance().onResume(_activity);
    }

    public void onPause() {
        BzAPI.getInstance().onPause(_activity);
    }

    public void onStop() {
        BzAPI.getInstance().onStop(_activity);
    }

    public void onDestroy() {
        BzAPI.getInstance().onDestroy(_activity);
    }

    public void onRestart() {
        BzAPI.getInstance().onRestart(_activity);
    }

    /**
     * Hands exit to the SDK; the confirmation dialog is shown in onExitSDK above.
     */
    public void exit() {
        BzAPI.getInstance().exit(_activity);

    }

    public void onBackPressed(Activity mAct) {
        BzAPI.getInstance().onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BzAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The SDK method name is singular (onRequestPermissionResult), and it also takes the stored
     * Activity in front of the permission arguments.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BzAPI.getInstance().onRequestPermissionResult(_activity, requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        BzAPI.getInstance().onNewIntent(intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        BzAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        BzAPI.getInstance().onConfigurationChanged(newConfig);
    }
}
