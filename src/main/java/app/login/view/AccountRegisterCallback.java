/*
 * Handles the server's reply to an account registration from AccountRegisterView. On code 200 the
 * result is treated as a finished login: the data goes into AppConfig, the typed credentials are
 * saved, auth is requested with the uid, name and token, and welcome and verification run. It then
 * reports code 39 with the new uid and dismisses the dialog. Any other code, or a failed request,
 * shows the message as a toast and reports code 40 with a fixed text.
 */
package app.login.view;

import app.sdk.core.SdkManager;
import app.sdk.core.SdkUtils;
import app.config.AppConfig;
import app.login.LoginManager;

import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.ToastUtil;

public class AccountRegisterCallback implements BzHttpCallback {
    public final AccountRegisterView owner;
    public final String username;
    public final String password;

    public AccountRegisterCallback(AccountRegisterView owner, String username, String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSuccess(Object data) {
        LoginBean bean = (LoginBean) data;
        if (bean.getCode() == 200) {
            AppConfig.loginData = bean.getData();
            SdkUtils.saveLoginAccount(owner.activity, username, password);
            SdkManager.getInstance().requestAuth(JsonUtil.getThirdLoginParam(bean.getData().getUid(),
                    bean.getData().getUname(),bean.getData().getToken()));
            LoginManager.getInstance().showWelcome(owner.activity, bean.getData().getUname());
            LoginManager.getInstance().checkVerification(owner.activity, bean.getData());
            // Code 39 carries the uid and is sent only on success, after the welcome and
            // verification calls.
            SdkManager.getInstance().notifyError(39,bean.getData().getUid());
            owner.loginListener.dismiss();
        } else {
            ToastUtil.showShort(owner.activity,bean.getMsg());
            // The server's message goes only to the toast; code 40 is sent with the fixed text
            // instead.
            SdkManager.getInstance().notifyError(40,"nimbus sdk register failed");
        }
    }

    @Override
    public void onFailed(String error) {
        ToastUtil.showShort(owner.activity, error);
        SdkManager.getInstance().notifyError(40,"nimbus sdk register failed");
    }
}
