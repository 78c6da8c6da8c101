/*
 * Checks authorisation before payment. On code 200 it forwards the same activity and parameters to
 * PayManager.pay, which then requires a logged-in SDK and creates the order. Any other code shows
 * the message from the response's data, and a failure shows the error; in both cases no order is
 * made.
 */
package app.login;

import android.app.Activity;

import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.net.bean.PayAuthBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class PayAuthCallback implements BzHttpCallback {
    public final PayManager payManager;
    public final Activity activity;
    public final BzPayParams payParams;

    @Override
    public void onSuccess(Object t) {
        PayAuthBean authBean = (PayAuthBean) t;
        if (authBean.getCode() == 200) {
            payManager.pay(activity, payParams);
        } else {
            ToastUtil.showShort(activity, authBean.getData().getMsg());
        }
    }

    public PayAuthCallback(PayManager payManager, Activity activity, BzPayParams payParams) {
        this.payManager = payManager;
        this.activity = activity;
        this.payParams = payParams;
    }

    @Override
    public void onFailed(String error) {
        ToastUtil.showShort(activity, error);
    }
}
