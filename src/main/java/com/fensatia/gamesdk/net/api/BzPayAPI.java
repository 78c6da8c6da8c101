/*
 * Wraps payment calls on BzHttpUtil.post, each building a string map, serializing it with JsonUtil
 * and passing the typed callback through unchanged. getOrder merges the shared device fields with
 * the current user and the game's BzPayParams to request a server order. checkOrder queries a
 * single order id, and checkAuth sends the uid and amount to sdk/checkOrder.
 */
package com.fensatia.gamesdk.net.api;

import android.app.Activity;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.HashMap;

public class BzPayAPI {
    /**
     * pay request to exchange order number
     */
    public static <T> void getOrder(final Activity context, final BzPayParams payParams, BzHttpCallback<T> callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        // If getUser() returns null, a NullPointerException is thrown here, before any request is
        // sent.
        params.put("uid", "" + BzSDK.getInstance().getUser().getUid());
        params.put("uname", BzSDK.getInstance().getUser().getUname());
        // The price is sent in its string form, with no currency or formatting applied here.
        params.put("pay_money", payParams.getPrice() + "");
        params.put("cp_order_id", payParams.getOrderID());
        params.put("product_id", payParams.getProductId());
        params.put("product_name", payParams.getProductName());
        params.put("product_desc", payParams.getProductDesc());
        params.put("role_id", payParams.getRoleId());
        params.put("role_name", payParams.getRoleName());
        params.put("cp_server_id", payParams.getServerId());
        params.put("cp_server_name", payParams.getServerName());
        params.put("vip_lv", payParams.getVip());
        params.put("ext", payParams.getExtension());
        // pay_change is "2" only when gPayChange equals 2. Any other value, including 0, sends "1".
        if (BzBaseInfo.gPayChange == 2) {
            params.put("pay_change", "2");
        } else {
            params.put("pay_change", "1");
        }
        BzHttpUtil.getInstance().post("order/andplace", JsonUtil.mapToJson(params), callback);
    }


    /**
     * Search the order to confirm whether the payment is successful
     */
    public static <T> void checkOrder(final String orderId, BzHttpCallback<T> callback) {
        // This is a plain map, so only order_id is sent, without the shared device fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        BzHttpUtil.getInstance().post("order/query", JsonUtil.mapToJson(params), callback);
    }

    /**
     * pay check age 支付时检查年龄
     * @param context
     * @param money
     * @param callback
     * @param <T>
     */
    public static <T> void checkAuth(Activity context, String money, BzHttpCallback<T> callback) {

        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        params.put("uid", BzSDK.getInstance().getUser().getUid() + "");
        // money is forwarded exactly as the caller gave it, without parsing or checking.
        params.put("pay_money", money);
        BzHttpUtil.getInstance().post("sdk/checkOrder", JsonUtil.mapToJson(params), callback);
    }

}
