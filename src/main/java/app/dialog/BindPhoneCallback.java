/*
 * Handles the phone-binding response. On code 200 it shows the server message and runs
 * BindPhoneDialog.handleBack, which may chain to ID-card binding. Any other code, or a failure,
 * only shows the message and keeps the dialog open.
 */
package app.dialog;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class BindPhoneCallback implements BzHttpCallback {
    public final BindPhoneDialog dialog;

    public BindPhoneCallback(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object t) {
        BaseResponse response = (BaseResponse) t;
        if (response.getCode() == 200) {
            ToastUtil.showShort(this.dialog.activity, response.getMsg());
            this.dialog.handleBack();
        } else {
            ToastUtil.showShort(this.dialog.activity, response.getMsg());
        }

    }

    @Override
    public void onFailed(String error) {
        ToastUtil.showShort(this.dialog.activity, error);
    }
}
