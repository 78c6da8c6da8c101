/*
 * Handles the reply to a login SMS code request from PhoneLoginView. On code 200 it shows the
 * message and starts a new SmsCodeTimer on the view's get-code button, storing it in the view's
 * codeCountDownTimer. On any other code, or a failure, it only shows the message or error.
 */
package app.login.view;

import app.imageutil.SmsCodeTimer;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class GetCodeCallback implements BzHttpCallback {
    public final PhoneLoginView owner;

    public GetCodeCallback(PhoneLoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data) {
        BaseResponse bean = (BaseResponse) data;
        if (bean.getCode() == 200) {
            //开始计时
            ToastUtil.showShort(owner.activity, bean.getMsg());
            // 60000 ms total at 1000 ms steps gives 60 one-second ticks.
            owner.codeCountDownTimer = new SmsCodeTimer(60000L, 1000L, owner.getCodeButton);
            owner.codeCountDownTimer.start();
        } else {
            ToastUtil.showShort(owner.activity, bean.getMsg());
        }
    }

    @Override
    public void onFailed(String error) {
        ToastUtil.showShort(owner.activity, error);
    }
}
