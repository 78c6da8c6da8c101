package com.fensatia.gamesdk.net.api;

import android.app.Activity;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.HashMap;

/**
 * Each login-style call sets BzConstants.LOGIN_TYPE before sending: 1 for account, password and
 * registration, 2 for phone, 3 for quick login. Code requests and binding calls leave it
 * unchanged.
 */
public class BzLoginAPI {
    /**
     * transfer system login interface 传统登录的页面提供登录接口
     *
     * @param context  上下文
     * @param uname    登录的账号
     * @param pwd      登录的密码
     * @param callback 获得的响应
     * @param <T>
     */
    public static <T> void loginSDK(final Activity context, String uname,
                                    String pwd, BzHttpCallback<T> callback) {

        // Shared device fields go in first, so uname and pwd would replace any base key with the
        // same name.
        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        params.put("uname", uname);
        params.put("pwd", pwd);
        // LOGIN_TYPE is set when the request is sent, not when it succeeds, so a failed attempt
        // still changes it.
        BzConstants.LOGIN_TYPE = 1;
        BzHttpUtil.getInstance().post("sdk/ulogin/a", JsonUtil.mapToJson(params), callback);
    }
    /**
     * oauth login
     * @param context  context
     * @param uname    account
     * @param pwd      pwd
     * @param callback response data
     * @param <T>
     */
    public static <T> void oauthLogin(final Activity context, String uname,
                                      String pwd, BzHttpCallback<T> callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        params.put("uname", uname);
        params.put("pwd", pwd);
        // Sets the same LOGIN_TYPE as loginSDK; only the endpoint differs.
        BzConstants.LOGIN_TYPE = 1;
        BzHttpUtil.getInstance().post("sdk/ulogin/f", JsonUtil.mapToJson(params), callback);
    }

    /**
     * transfer system register interface 传统登录的注册接口
     *
     * @param context
     * @param uname
     * @param pwd
     * @param callback
     * @param <T>
     */
    public static <T> void register(final Activity context, String uname,
                                    String pwd, BzHttpCallback<T> callback) {

        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        params.put("uname", uname);
        params.put("pwd", pwd);
        BzConstants.LOGIN_TYPE = 1;
        BzHttpUtil.getInstance().post("sdk/acctreg/2", JsonUtil.mapToJson(params), callback);
    }


    /**
     * phone login
     *
     * @param context
     * @param phone
     * @param captcha  the captcha code of the phone
     * @param callback
     * @param <T>
     */
    public static <T> void phoneLogin(final Activity context, String phone,
                                      String captcha, BzHttpCallback<T> callback) {

        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        params.put("phone", phone);
        params.put("captcha", captcha);
        // Phone login sets LOGIN_TYPE to 2.
        BzConstants.LOGIN_TYPE = 2;
        BzHttpUtil.getInstance().post("sdk/phonelogin", JsonUtil.mapToJson(params), callback);
    }

    /**
     * quick login
     * @param context
     * @param callback
     * @param <T>
     */
    public static <T> void quickLogin(Activity context,
                                      BzHttpCallback<T> callback) {
        // Sends only the shared device fields, with no account data.
        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        BzConstants.LOGIN_TYPE = 3;
        BzHttpUtil.getInstance().post("sdk/qlogin", JsonUtil.mapToJson(params), callback);
    }

    /**
     * get login verification code
     * @param context
     * @param phone
     * @param callback
     * @param <T>
     */
    public static <T> void getLoginCode(Activity context, String phone,
                                        BzHttpCallback<T> callback) {
        // The three code requests differ only in their endpoint suffix: login, bind or resetpwd.
        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        params.put("phone", phone);
        BzHttpUtil.getInstance().post("sdk/getcode/login", JsonUtil.mapToJson(params), callback);
    }
    /**
     * get bind verification code
     * @param context
     * @param phone
     * @param callback
     * @param <T>
     */
    public static <T> void getBindCode(Activity context, String phone,
                                       BzHttpCallback<T> callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        params.put("phone", phone);
        BzHttpUtil.getInstance().post("sdk/getcode/bind", JsonUtil.mapToJson(params), callback);
    }

    /**
     * get bind resetpwd code
     * @param context
     * @param phone
     * @param callback
     * @param <T>
     */
    public static <T> void getModifyCode(Activity context, String phone,
                                         BzHttpCallback<T> callback) {

        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        params.put("phone", phone);
        BzHttpUtil.getInstance().post("sdk/getcode/resetpwd", JsonUtil.mapToJson(params), callback);
    }

    /**
     * bind phone
     *
     * @param context
     * @param phone
     * @param captcha  captcha the phone
     * @param callback
     * @param <T>
     */
    public static <T> void bindPhone(Activity context, String phone,
                                     String captcha, BzHttpCallback<T> callback) {

        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        params.put("phone", phone);
        params.put("captcha", captcha);
        // Needs BzBaseInfo.gUser to be set; if it is null, this throws before any request is sent.
        params.put("uname", BzBaseInfo.gUser.getUname());
        params.put("uid", BzBaseInfo.gUser.getUid());
        BzHttpUtil.getInstance().post("sdk/pbind", JsonUtil.mapToJson(params), callback);
    }

    /**
     * bind idcard
     *
     * @param context
     * @param callback
     * @param <T>
     */
    public static <T> void bindCard(Activity context, String cn_name,
                                    String id_card, BzHttpCallback<T> callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        params.put("cn_name", cn_name);
        params.put("id_card", id_card);
        // As in bindPhone, BzBaseInfo.gUser must be non-null here.
        params.put("uname", BzBaseInfo.gUser.getUname());
        params.put("uid", BzBaseInfo.gUser.getUid());
        BzHttpUtil.getInstance().post("sdk/cbind", JsonUtil.mapToJson(params), callback);
    }


    /**
     * modify the password
     *
     * @param context
     * @param phone
     * @param captcha
     * @param pwd
     * @param callback
     * @param <T>
     */
    public static <T> void modifyPassword(Activity context, String phone,
                                          String captcha, String pwd,
                                          BzHttpCallback<T> callback) {

        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        params.put("phone", phone);
        params.put("captcha", captcha);
        params.put("pwd", pwd);
        BzHttpUtil.getInstance().post("sdk/resetpwd", JsonUtil.mapToJson(params), callback);
    }

    /**
     * submit extra data
     *
     * @param data     user data
     * @param callback
     * @param <T>
     */
    public static <T> void submitExtraData(BzUserExtraData data,
                                           BzHttpCallback<T> callback) {
        // The context comes from BzSDK instead of a parameter, and the user from BzSDK.getUser()
        // instead of BzBaseInfo.gUser. Both must be non-null.
        HashMap<String, String> params = BaseHasMap.getBaseParams(BzSDK.getInstance().getContext());
        params.put("rtype", data.getDataType());
        params.put("uid", BzSDK.getInstance().getUser().getUid() + "");
        params.put("uname", BzSDK.getInstance().getUser().getUname());
        params.put("cp_server_id", data.getServerID() + "");
        params.put("cp_server_name", data.getServerName());
        params.put("role_id", data.getRoleID());
        params.put("role_name", data.getRoleName());
        params.put("level", data.getRoleLevel());
        params.put("vip_lv", data.getVip());
        params.put("gender", data.getRoleGender() + "");
        params.put("part_id", data.getPartyID());
        params.put("part_leader_id", data.getPartyMasterID());
        params.put("part_leader_name", data.getPartyMasterName());
        params.put("power", data.getPower());
        params.put("profession_id", data.getProfessionID());
        params.put("profession_name", data.getProfessionName());
        // Numeric getters are concatenated with "", while string getters are passed through as
        // returned.
        params.put("gold", data.getMoneyNum() + "");
        BzHttpUtil.getInstance().post("role/report", JsonUtil.mapToJson(params), callback);
    }

    /**
     * get underaged time
     * @param callback
     * @param <T>
     */
    public static <T> void getAdultTime(BzHttpCallback<T> callback) {
        // Sends an empty body with none of the shared device fields or user data.
        BzHttpUtil.getInstance().post("sdk/underageTime", "", callback);
    }
}
