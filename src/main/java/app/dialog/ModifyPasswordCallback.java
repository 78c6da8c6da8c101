/*
 * Handles the reply to ModifyPasswordDialog's password change: the server message is shown as a
 * toast in every case, and only a 200 code also closes the dialog, leaving the form open for
 * another try otherwise.
 */
package app.dialog;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class ModifyPasswordCallback implements BzHttpCallback {

    public final ModifyPasswordDialog dialog;

    public ModifyPasswordCallback(ModifyPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        // The callback is untyped and receives an Object, so this cast assumes the API delivers a
        // BaseResponse.
        BaseResponse response = (BaseResponse) data;
        if (response.getCode() == 200) {
            ToastUtil.showShort(dialog.activity, response.getMsg());
            dialog.dismiss();
        } else {
            ToastUtil.showShort(dialog.activity, response.getMsg());
        }
    }

    @Override
    public void onFailed(String msg) {
        ToastUtil.showShort(dialog.activity, msg);
    }
}
