/*
 * Keeps the payment and role-report state for the SDK in one lazily created instance and copies
 * startup settings into static BzBaseInfo fields. pay checks login, asks BzPayAPI for an order,
 * stores the returned order, writes server values back into the caller's params, and then shows an
 * in-SDK pay dialog or calls the plugin's pay. checkAuth runs an authorization request first and
 * calls pay only on code 200. initBaseInfo should run before pay, because pay reads the gPayChange
 * value it sets.
 */
package com.fensatia.gamesdk.connect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.plugin.FensatiaPay;
import com.fensatia.gamesdk.base.BzAppInfo;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import com.fensatia.gamesdk.dialog.BzStartPayDialog;
import com.fensatia.gamesdk.dialog.BzStartPayDiscountDialog;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.api.BzPayAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.OrderBean;
import com.fensatia.gamesdk.net.bean.OrderData;
import com.fensatia.gamesdk.net.bean.PayAuthBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.Bzsp;
import com.fensatia.gamesdk.utils.EncryptUtils;
import com.fensatia.gamesdk.utils.LogUtils;
import com.fensatia.gamesdk.utils.ToastUtil;
import com.fensatia.gamesdk.utils.Utils;

public class BzControlCenter {
    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static BzControlCenter instance;
    /**
     * Null until a pay call gets a code-200 order response.
     */
    private OrderData order;
    private BzPayParams payParams;
    private BzUserExtraData extraData;

    public static BzControlCenter getInstance() {
        if (instance == null) {
            instance = new BzControlCenter();
        }
        return instance;
    }

    public OrderData getOrder() {
        return order;
    }

    public BzPayParams getPayParams() {
        return payParams;
    }

    public BzUserExtraData getUserExtraData() {
        return extraData;
    }

    /**
     * Reuses the identifier stored in preferences if there is one, otherwise creates and stores a
     * new one, so the value stays the same across launches.
     */
    public void initBaseInfo(BzAppInfo info, Context context) {
        LogUtils.d("初始化赋值BzBaseInfo");
        BzBaseInfo.gContext = info.getCtx();
        BzBaseInfo.gId = info.getGid();
        BzBaseInfo.gSubId = info.getSubId();
        BzBaseInfo.gChannelId = info.getChannelId();
        BzBaseInfo.gAdvCid = info.getAdvCid();
        BzBaseInfo.gPkgId = info.getPkgId();
        Log.d("fensatia", "value: " + getSavedMD5(context));
        // TextUtils.isEmpty already treats null as empty, so the stored value is used only when it
        // has text. Each getSavedMD5 call reads preferences again.
        if (!(getSavedMD5(context)==null || TextUtils.isEmpty(getSavedMD5(context)))){
            BzBaseInfo.gMD5Value = getSavedMD5(context);
        }else {
            BzBaseInfo.gMD5Value = createMD5(context);
        }
        // Only the value 2 is checked, in pay, where it makes the server's price and product id
        // replace the caller's.
        BzBaseInfo.gPayChange = BzUtils.getIntFromMetaData(context, "pay_change");
    }

    public void submitExtraData(BzUserExtraData data) {
        // Stored before the request, so getUserExtraData returns the new data even if the report
        // fails.
        this.extraData = data;
        BzLoginAPI.submitExtraData(data, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Log.d("fensatia", "上报角色成功" + data.toString());
            }

            @Override
            public void onFailed(String msg) {
                Log.d("fensatia", "上报角色失败" + data.toString());
            }
        });
    }

    public void getAdultTime(BzHttpCallback callback) {
        BzLoginAPI.getAdultTime(callback);
    }

    public void realNameRegister(Activity activity) {
        new BzBindCardDialog().show(activity.getFragmentManager(), "bindCardDialog");
    }

    public void pay(final Activity activity, final BzPayParams params) {
        // Returns without storing params or calling the server when no user is logged in.
        if (!BzSDK.getInstance().hadLogin()) {
            ToastUtil.showShort(activity, "请先登录");
            Log.e("fensatia","请先登录");
            return;
        }
        this.payParams = params;
        BzPayAPI.getOrder(activity, params, new BzHttpCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean data) {
                if (data.getCode() == 200) {
                    order = data.getData();
                    BzSDK.getInstance().onResult(42, "sdk get order");
                    // Mutates the caller's params object, so the dialogs and the plugin see the
                    // server order id and discount.
                    params.setOrderID(data.getData().getOrder_id());
                    params.setPay_discount(data.getData().getPay_discount());
                    // Example: with gPayChange 2 and a server price of "6.0", params.price becomes
                    // 6.0f and replaces the caller's price.
                    if (BzBaseInfo.gPayChange == 2) {
                        Log.d("fensatia", "Channel_price() -->" + data.getData().getPrice() + " ,Channel_product_id -->" + data.getData().getProduct_id());
                        params.setPrice(Float.valueOf(data.getData().getPrice()));
                        params.setProductId(data.getData().getProduct_id());
                    }
                    if (BzConnectSDK.getInstance().isFensatia()) {
                        // A discount below 1, such as 0.8, opens the discount dialog. A discount
                        // of 1 or more opens the regular dialog.
                        if (data.getData().getPay_discount() < 1) {
                            new BzStartPayDiscountDialog().show(activity.getFragmentManager(), "payDialogDiscount");
                        } else {
                            new BzStartPayDialog().show(activity.getFragmentManager(), "payDialog");
                        }
                    } else {
                        // The plugin pay call is run on the UI thread through runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FensatiaPay.getInstance().pay(params);
                            }
                        });
                    }
                } else {
                    ToastUtil.showShort(activity, data.getMsg());
                    BzSDK.getInstance().onResult(11, data.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e("fensatia", "下单失败：" + msg);
                BzSDK.getInstance().onResult(11, msg);
            }
        });
    }

    public void checkAuth(final Activity activity, final BzPayParams params) {
        // The price is sent as a string, so 6.0f becomes "6.0". On success, pay repeats its own
        // login check.
        BzPayAPI.checkAuth(activity, params.getPrice() + "", new BzHttpCallback<PayAuthBean>() {
            @Override
            public void onSuccess(PayAuthBean data) {
                if (data.getCode() == 200) {
                    pay(activity, params);
                } else {
                    ToastUtil.showShort(activity, data.getData().getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showShort(activity, msg);
            }
        });
    }

    private String createMD5(Context context) {
        // Hashes a random value joined with the current time, so each call yields a different
        // identifier.
        String md5 = EncryptUtils.encryptMD5ToString(Utils.getRandom() + System.currentTimeMillis());
        // Persists only when hashing returned non-null. The stored and returned strings are both
        // "add_" plus the uppercase hash.
        if (!(md5==null)){
            Bzsp.setSharePreferences(context, "fensatia_md5_value","add_"+md5.toUpperCase());
        }
        return "add_"+md5.toUpperCase();
    }

    private String getSavedMD5(Context context){
        return Bzsp.getStringKeyForValue(context, "fensatia_md5_value");
    }

    public void queryAntiAddiction(Activity activity) {
    }

    public void bind() {
    }
}
