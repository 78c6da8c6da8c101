/*
 * Turns an order-check reply into an SDK notification: code 200 sends code 10 with the server
 * message, while any other code or a failed request sends code 11.
 */
package app.dialog;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import app.sdk.core.SdkManager;

public class PayOrderCallback implements BzHttpCallback {

    public PayOrderCallback(DiscountPayDialog dialog) {
    }

    @Override
    public void onSuccess(Object response) {
        BaseResponse r = (BaseResponse) response;
        if (r.getCode() == 200){
            SdkManager.getInstance().notifyError(10,r.getMsg());
        }else {
            SdkManager.getInstance().notifyError(11,r.getMsg());
        }
    }

    @Override
    public void onFailed(String errMsg) {
        SdkManager.getInstance().notifyError(11, errMsg);
    }
}
