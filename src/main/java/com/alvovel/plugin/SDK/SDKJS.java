/*
 * Lets JavaScript in a WebView drive the game SDK and receive its results. Methods marked
 * @JavascriptInterface parse a JSON string, copy the fields into a string map and hand it to
 * BYSDK. LoginResult and reset send results back by loading javascript: URLs that call AKSDK
 * functions. The constructor registers the new object as the shared instance, so BYSDK's callbacks
 * reach the page only after an SDKJS has been built with the WebView and MainActivity.
 */
package com.alvovel.plugin.SDK;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alvovel.txd.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance field is set only in the constructor; there is no lazy creation.
 */
public class SDKJS {

    private static SDKJS instance = null;
    private static String TAG = "BYSDK"; // 打印TAG

    // 回调通过runOnUiThread到UI线程，所以需要保留这个Activity
    private MainActivity _activity= null;
    private WebView _webView = null;

    /**
     * Each new SDKJS replaces the shared instance, so BYSDK callbacks reach whichever one was
     * built last.
     */
    public SDKJS(WebView webView, MainActivity mAct) {
        _activity = mAct;
        _webView = webView;
        instance = this;
    }

    public static SDKJS getInstance() {
        return instance;
    }

    /**
     * Starts SDK login; the token reaches the page later through LoginResult, which BYSDK's login
     * callback calls.
     */
    @JavascriptInterface
    public void login(String data) {
        BYSDK.getInstance().Login();
    }

    // 返回token到js端
    public void LoginResult (final JSONObject data) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("LoginResult", "Andriod --> JS");
                // The JSON is inserted as a JS object literal, for example {"token":"abc",...}
                // becomes AKSDK.loginCallBack(true,{"token":"abc",...}); the first argument is
                // always true here, whatever statusCode the SDK reported.
                _activity.mWebView.loadUrl("javascript:AKSDK.loginCallBack(true,"+ data +")");
            }
        });
    }

    @JavascriptInterface
    public void logMessage(String result) {
        Log.i(TAG,String.valueOf(result));

    }
    // 角色登陆
    @JavascriptInterface
    public void enterToGame(String data) {
        Log.i("JS --> And", "enterToGame data:" + data);
        // getString throws JSONException for any missing key, so one absent field stops the whole
        // call before BYSDK is reached; the exception is only printed.
        try {
            JSONObject attrs = new JSONObject(data);
            Map<String,String> message = new HashMap<String, String>();

            // getString turns JSON numbers into strings, so 1001 becomes "1001", which BYSDK then
            // parses back with Integer.parseInt.
            message.put("serverId",attrs.getString("serverId"));
            message.put("serverName",attrs.getString("serverName"));
            message.put("roleId",attrs.getString("roleId"));
            message.put("roleName",attrs.getString("roleName"));
            message.put("roleLevel",attrs.getString("roleLevel"));
            message.put("moneyNum",attrs.getString("moneyNum"));
            message.put("roleCreateTime",attrs.getString("roleCreateTime"));
            message.put("vipLevel",attrs.getString("vipLevel"));

            BYSDK.getInstance().enterGame(message);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 角色创建
    @JavascriptInterface
    public void createRole(String data) {
        Log.i("JS --> And","createRole data:" + data);
        // Same fields and failure handling as enterToGame; only the BYSDK method called differs.
        try {
            JSONObject attrs = new JSONObject(data);
            Map<String,String> message = new HashMap<String, String>();

            message.put("serverId",attrs.getString("serverId"));
            message.put("serverName",attrs.getString("serverName"));
            message.put("roleId",attrs.getString("roleId"));
            message.put("roleName",attrs.getString("roleName"));
            message.put("roleLevel",attrs.getString("roleLevel"));
            message.put("moneyNum",attrs.getString("moneyNum"));
            message.put("roleCreateTime",attrs.getString("roleCreateTime"));
            message.put("vipLevel",attrs.getString("vipLevel"));

            BYSDK.getInstance().createRole(message);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    // 升级
    @JavascriptInterface
    public void levelUpdate(String data) {
        Log.i("JS --> And","levelUpdate data:" + data);
        // Same fields and failure handling as enterToGame, sent to BYSDK.levelUp.
        try {
            JSONObject attrs = new JSONObject(data);
            Map<String,String> message = new HashMap<String, String>();

            message.put("serverId",attrs.getString("serverId"));
            message.put("serverName",attrs.getString("serverName"));
            message.put("roleId",attrs.getString("roleId"));
            message.put("roleName",attrs.getString("roleName"));
            message.put("roleLevel",attrs.getString("roleLevel"));
            message.put("moneyNum",attrs.getString("moneyNum"));
            message.put("roleCreateTime",attrs.getString("roleCreateTime"));
            message.put("vipLevel",attrs.getString("vipLevel"));

            BYSDK.getInstance().levelUp(message);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 支付
    @JavascriptInterface
    public void pay(String data) {
        Log.i("JS --> And","pay obj:" + data);
        // Keys here are capitalized to match what BYSDK.pay reads. Only JSONException is caught; a
        // number-parsing exception from BYSDK.pay passes out of this method.
        try {
            JSONObject attrs = new JSONObject(data);
            Map<String,String> message = new HashMap<String, String>();

            message.put("Price",attrs.getString("Price"));
            message.put("RoleId",attrs.getString("RoleId"));
            message.put("RoleName",attrs.getString("RoleName"));
            message.put("RoleLevel",attrs.getString("RoleLevel"));
            message.put("ServerId",attrs.getString("ServerId"));
            message.put("ServerName",attrs.getString("ServerName"));
            message.put("ProductName",attrs.getString("ProductName"));
            message.put("ProductDesc",attrs.getString("ProductDesc"));
            message.put("VipLevel",attrs.getString("VipLevel"));
            message.put("OrderID",attrs.getString("OrderID"));
            message.put("ProductId",attrs.getString("ProductId"));
            message.put("Extension",attrs.getString("Extension"));

            BYSDK.getInstance().pay(message);

        } catch (JSONException e) {
            Log.d(TAG,e.toString());
        }
        // Runs whether or not the payment was started.
        Log.i(TAG,"pay");
    }

    // 注销
    public void logout() {
        // Has no @JavascriptInterface annotation, so it is not exposed to the page the way the
        // annotated methods are.
        BYSDK.getInstance().Logout();
    }

    public void reset() {
        // Reached from BYSDK's logout callback; it makes the page run AKSDK.logout().
        _activity.mWebView.loadUrl("javascript:AKSDK.logout()");
    }
}
