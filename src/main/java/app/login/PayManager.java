/*
 * Creates orders and chooses how to pay them. pay refuses when SdkManager reports no login;
 * otherwise it requests an order through BzPayAPI.getOrder. On code 200 it stamps the order id
 * onto the parameters and either hands them to FensatiaPay or shows an in-SDK pay dialog. The
 * latest parameters and order data are kept in fields, and getInstance returns the single
 * instance.
 */
package app.login;

import app.dialog.DiscountPayDialog;
import app.dialog.PayDialog;
import app.config.AppConfig;
import app.sdk.core.SdkManager;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.plugin.FensatiaPay;
import com.fensatia.gamesdk.net.api.BzPayAPI;
import com.fensatia.gamesdk.net.bean.OrderBean;
import com.fensatia.gamesdk.net.bean.OrderData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class PayManager {
    public static PayManager instance;

    public BzPayParams payParams;
    public OrderData orderData;

    public final String getMd5Value(Context context) {
        // Returns an empty string when the key has never been stored.
        SharedPreferences spf = context.getSharedPreferences("zongsisdk.xml", Context.MODE_PRIVATE);
        return spf.getString("fensatia_md5_value", "");
    }

    public void pay(Activity activity, BzPayParams params) {
        SdkManager sdkManager = SdkManager.getInstance();
        if (!sdkManager.loggedIn) {
            ToastUtil.showShort(activity, "请先登录");
            Log.e("fensatia", "请先登录");
            return;
        }
        payParams = params;

        BzPayAPI.getOrder(activity, params, new BzHttpCallback() {
            @Override
            public void onSuccess(Object t) {
                OrderBean orderBean = (OrderBean) t;
                // Stored before the code is checked, so it holds the data of the latest response
                // whatever its code.
                orderData = orderBean.getData();
                SdkManager manager = SdkManager.getInstance();
                // Code 42 is reported for every response that arrives, successful or not.
                manager.notifyError(42, "sdk get order");
                if (orderBean.getCode() == 200) {
                    params.setOrderID(orderBean.getData().getOrder_id());
                    SdkCore core = SdkCore.getInstance();
                    // Only a non-default channel whose id differs from "10074" goes to the
                    // external pay plugin; the default channel and that id use the SDK's own
                    // dialogs.
                    if (!core.isDefaultChannel() && !AppConfig.channelId.equals("10074")) {
                        FensatiaPay.getInstance().pay(params);
                    } else {
                        DialogFragment dialog;
                        // A discount below 1 selects the discount dialog: for example, 0.8 shows
                        // DiscountPayDialog while 1 shows PayDialog.
                        if (orderBean.getData().getPay_discount() < 1) {
                            dialog = new DiscountPayDialog();
                            dialog.show(activity.getFragmentManager(), "payDialogDiscount");
                        } else {
                            dialog = new PayDialog();
                            dialog.show(activity.getFragmentManager(), "payDialog");
                        }
                    }
                } else {
                    ToastUtil.showShort(activity, orderBean.getMsg());
                    sdkManager.notifyError(11, orderBean.getMsg());
                }
            }

            @Override
            public void onFailed(String error) {
                Log.e("fensatia", "下单失败：" + error);
                ToastUtil.showShort(activity, error);
                sdkManager.notifyError(11, error);
            }
        });
    }

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }
}
