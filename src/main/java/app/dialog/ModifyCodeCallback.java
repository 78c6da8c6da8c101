/*
 * Handles the reply to ModifyPasswordDialog's verification-code request: every outcome shows the
 * message as a toast, and a 200 code also starts a 60-second SmsCodeTimer on the get-code button
 * that ticks once a second.
 */
package app.dialog;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

import app.imageutil.SmsCodeTimer;

public class ModifyCodeCallback implements BzHttpCallback<BaseResponse> {

    public final ModifyPasswordDialog dialog;

    public ModifyCodeCallback(ModifyPasswordDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onSuccess(BaseResponse response) {
        if (response.getCode() == 200) {
            ToastUtil.showShort(dialog.activity, response.getMsg());
            // The timer is stored on the dialog so that the dialog's onDestroyView can cancel it;
            // 60 * 1000L is 60000 ms.
            dialog.codeCountdown = new SmsCodeTimer(60 * 1000L, 1000L,
                    dialog.getCodeButton);
            dialog.codeCountdown.start();
        } else {
            ToastUtil.showShort(dialog.activity, response.getMsg());
        }
    }
    @Override
    public void onFailed(String msg) {
        ToastUtil.showShort(dialog.activity, msg);
    }
}
