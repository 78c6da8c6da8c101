/*
 * Handles the ID-card binding response for BindCardDialog. On code 200 it clears
 * SdkFlags.needAuth, shows the server message and dismisses the dialog. Any other code, or a
 * network failure, only shows the message and leaves the dialog open for another try.
 */
package app.dialog;

import app.sdk.core.SdkFlags;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class BindCardCallback implements BzHttpCallback {
    public final BindCardDialog dialog;

    public BindCardCallback(BindCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object t) {
        BaseResponse authBean = (BaseResponse) t;
        if (authBean.getCode() == 200) {
            SdkFlags.needAuth = false;
            ToastUtil.showShort(this.dialog.activity, authBean.getMsg());
            this.dialog.dismiss();
        } else {
            ToastUtil.showShort(this.dialog.activity, authBean.getMsg());
        }

    }

    @Override
    public void onFailed(String error) {
        ToastUtil.showShort(this.dialog.activity, error);
    }
}
