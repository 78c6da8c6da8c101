/*
 * Logs at debug level the outcome of a role report, appending the reported BzUserExtraData's
 * toString. Success and failure differ only in the message, and neither changes any state or
 * retries.
 */
package app.login;

import android.util.Log;

import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

public class ReportRoleCallback implements BzHttpCallback {
    public final BzUserExtraData userExtraData;

    @Override
    public void onSuccess(Object t) {
        BaseResponse baseResponse = (BaseResponse) t;
        Log.d("fensatia", "上报角色成功" + userExtraData.toString());
    }

    @Override
    public void onFailed(String error) {
        Log.d("fensatia", "上报角色失败" + userExtraData.toString());
    }

    public ReportRoleCallback(PayManager payManager, BzUserExtraData userExtraData) {
        this.userExtraData = userExtraData;
    }
}
