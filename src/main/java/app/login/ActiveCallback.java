package app.login;

import android.app.Activity;

import app.sdk.core.SdkUtils;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

/**
 * Saves "fensatia_active" only on code 200; any failure leaves it unset, so initSdk asks for
 * activation again on the next run.
 */
public class ActiveCallback implements BzHttpCallback {

    public final Activity activity;

    public ActiveCallback(final SdkCore sdkCore, final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String msg) {
    }

    @Override
    public void onSuccess(Object resp) {
        BaseResponse baseResp = (BaseResponse) resp;
        if (baseResp.getCode() == 200) {
            //激活成功
            SdkUtils.saveBooleanPref(activity, "fensatia_active", true);
        }
    }
}
