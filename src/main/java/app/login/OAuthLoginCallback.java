/*
 * Finishes a login with a saved account, as started by AutoLoginDialog. On code 200 it stores the
 * login data and passes uid, name and token to SdkManager.requestAuth. It then shows the welcome
 * toast and runs checkVerification through the flow's LoginManager.
 */
package app.login;

import android.util.Log;

import app.config.AppConfig;
import app.sdk.core.SdkManager;

import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

public class OAuthLoginCallback implements BzHttpCallback<LoginBean> {
    public final LoginFlow flow;

    @Override
    public void onSuccess(LoginBean loginBean) {
        if (loginBean.getCode() != 200) {
            // A non-200 code goes through onFailed with the server message, so both paths log and
            // report code 5 the same way.
            onFailed(loginBean.getMsg());
            return;
        }
        AppConfig.loginData = loginBean.getData();
        SdkManager manager = SdkManager.getInstance();
        String thirdLoginParam = JsonUtil.getThirdLoginParam(loginBean.getData().getUid(), loginBean.getData().getUname(), loginBean.getData().getToken());
        manager.requestAuth(thirdLoginParam);
        flow.loginManager.showWelcome(flow.activity, loginBean.getData().getUname());
        flow.loginManager.checkVerification(flow.activity, loginBean.getData());
    }

    @Override
    public void onFailed(String error) {
        Log.e("fensatia", "error: " + error);
        SdkManager manager = SdkManager.getInstance();
        manager.notifyError(5, "fensatia sdk login fail");
    }

    public OAuthLoginCallback(LoginFlow flow) {
        this.flow = flow;
    }
}
