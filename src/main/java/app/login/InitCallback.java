/*
 * Handles the reply to the BzInitAPI.initSDK request that SdkCore.initSdk sends. A code-200 reply
 * stores its data in AppConfig.initData, sets SdkFlags.authSwitch from the bind_idcard value and
 * reports code 1 through SdkManager.notifyError. A failed request, or any other code, reports code
 * 2. PayAuthTask later reads authSwitch to decide whether a payment is auth-checked first.
 */
package app.login;

import android.util.Log;

import app.config.AppConfig;
import app.sdk.core.SdkFlags;
import app.sdk.core.SdkManager;

import com.fensatia.gamesdk.net.bean.InitBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

public class InitCallback implements BzHttpCallback {

    public InitCallback(final SdkCore sdkCore) {
    }

    @Override
    public void onFailed(String msg) {
        Log.e("demo", "初始化失败");
        SdkManager.getInstance().notifyError(2, "demo sdk init fail");
    }

    @Override
    public void onSuccess(Object resp) {
        InitBean initResult = (InitBean) resp;
        if (initResult.getCode() == 200) {
            AppConfig.initData = initResult.getData();
            // authSwitch is true only when bind_idcard is 2; any other value turns it off, even if
            // it was on before.
            SdkFlags.authSwitch = AppConfig.initData.getBind_idcard() == 2;
            Log.e("demo", "初始化：AUTH_SWITCH:" + SdkFlags.authSwitch + "------------");
            Log.e("demo", "初始化：" + initResult.getData().getPay_app_id() + "------------");
            Log.e("demo", "初始化：" + AppConfig.initData.getPay_app_id() + "------------");
            Log.e("demo", "初始化：" + AppConfig.initData.getH5_url() + "------------");
            Log.e("demo", "初始化：" + AppConfig.initData.toString() + "------------");
            // Code 1 goes out only after initData and authSwitch are set, so anything reacting to
            // it already sees both.
            SdkManager.getInstance().notifyError(1, "demo sdk init success");
        } else {
            SdkManager.getInstance().notifyError(2, "demo sdk init fail");
        }
    }
}
