/*
 * Handles the reply to a login started from the switch dialog. On code 200 it stores the login
 * data, saves the dialog's account and password locally, requests auth with the uid, name and
 * token, closes the dialog, shows a welcome and runs verification. Any other code, or a failed
 * request, shows the message as a toast.
 */
package app.dialog;

import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.ToastUtil;

import app.config.AppConfig;
import app.login.LoginManager;
import app.sdk.core.SdkManager;
import app.sdk.core.SdkUtils;

public class LoginCallback implements BzHttpCallback<LoginBean> {
    /**
     * Source of the activity and of the account and password last chosen, which are read back
     * after the login succeeds.
     */
    public final SwitchLoginDialog dialog;

    public LoginCallback(SwitchLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(LoginBean response) {
        if (response.getCode() == 200) {
            AppConfig.loginData = response.getData();
            //登录成功后需要保存账号到本地
            SdkUtils.saveLoginAccount(dialog.activity, dialog.accountName, dialog.password);

            SdkManager.getInstance().requestAuth(JsonUtil.getThirdLoginParam(response.getData().getUid(),response.getData().getUname(),response.getData().getToken()));
            dialog.dismiss();
            LoginManager.getInstance().showWelcome(dialog.activity, dialog.accountName);

            LoginManager.getInstance().checkVerification(dialog.activity, response.getData());
        } else {
            ToastUtil.showShort(dialog.activity, response.getMsg());
        }
    }

    @Override
    public void onFailed(String errMsg) {
        ToastUtil.showShort(dialog.activity, errMsg);
    }
}
