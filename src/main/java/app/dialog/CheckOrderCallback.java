/*
 * Turns the order-check reply that PayDialog requests after the payment page returns into a code
 * passed to SdkManager.notifyError: 10 for a response code of 200, and 11 for any other code or
 * for a failed request.
 */
package app.dialog;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import app.sdk.core.SdkManager;

public class CheckOrderCallback implements BzHttpCallback {

    public CheckOrderCallback(PayDialog payDialog) {
    }

    @Override
    public void onSuccess(Object data) {
        BaseResponse response = (BaseResponse) data;
        if (response.getCode() == 200) {
            SdkManager.getInstance().notifyError(10,
                    response.getMsg());
        } else {
            SdkManager.getInstance().notifyError(11,
                    response.getMsg());
        }
    }

    @Override
    public void onFailed(String msg) {
        SdkManager.getInstance().notifyError(11, msg);
    }
}
