/*
 * Listener for the OAID lookup. When the lookup fails, it marks the SdkCore ready and still runs
 * SdkCore.initSdk, so SDK init goes ahead without an OAID.
 */
package app.login;

import android.app.Activity;
import android.util.Log;

import app.imageutil.LogUtil;
import app.imageutil.OaidListener;

public class OaidCallback implements OaidListener {

    public final SdkCore sdkCore;
    public final Activity activity;

    public OaidCallback(final SdkCore sdkCore, final Activity activity) {
        this.sdkCore = sdkCore;
        this.activity = activity;
    }

    @Override
    public void onOaidFailed() {
        Log.e("demo", "oaid获取失败 ");
        LogUtil.log("demo初始化2222222222222222222222");
        SdkCore.setReady(sdkCore, true);
        SdkCore.initSdk(sdkCore, activity);
    }

}
