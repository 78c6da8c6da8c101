/*
 * Shows the user's icon, account name and password, passes mContext to ScreenshotUtils after the
 * first layout pass, and closes itself when a six-second countdown ends. dismiss is overridden so
 * that each close through it, whether from the countdown or another caller, first shows the shared
 * bind-card dialog when BzConstants.NEED_AUTH is set and then resets BzConstants.SHOWING_TYPE to
 * 0. onDestroyView cancels the countdown.
 */
package com.fensatia.gamesdk.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ScreenshotUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.io.IOException;

/**
 * Interface:保存截屏提示
 *
 */

public class BzSaveScreensDialog extends BaseDialogFragment {
    private TextView countdown;
    private ImageView icon;
    private TextView account;
    private TextView password;
    private DismissCountDown mCountDown;
    @Override
    public String getLayoutId() {
        return "fensatia_dialog_save_screenshots";
    }

    @Override
    public void initView(View view) {
        countdown = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_countdown"));
        icon = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_icon"));
        icon.setImageDrawable(getResources().getDrawable(BzUtils.addRInfo(mContext,"drawable","icon")));
        account = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_save_account"));
        account.setText(BzBaseInfo.gUser.getUname());
        password = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_save_password"));
        password.setText(BzBaseInfo.gUser.getPwd());
        // 6 * 1000 ms in total with 1000 ms ticks; each tick shows the whole seconds left.
        mCountDown = new DismissCountDown(countdown,6 * 1000,1000);
        mCountDown.start();
        //截图保存
        account.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    ScreenshotUtils.copytocustompicturelib(mContext);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed save is reported to the user, who is asked to note the account and
                    // password shown.
                    ToastUtil.showShort(mContext, "截图保存失败，请记下帐号和密码");
                }
                account.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }


    @Override
    public void dismiss() {
        if(BzConstants.NEED_AUTH){
            // A single bind-card dialog is kept in BzConstants, created on first need and reused
            // after that.
            if(BzConstants.BIND_CARD_DIALOG==null)  BzConstants.BIND_CARD_DIALOG=new BzBindCardDialog();
            BzConstants.BIND_CARD_DIALOG.setCancel(BzConstants.HAVE_TIME);
            BzConstants.BIND_CARD_DIALOG.show(mContext.getFragmentManager(),"bindCardDialog");
        }
        BzConstants.SHOWING_TYPE=0;
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        // The countdown's dismiss must not reach a dialog already gone.
        mCountDown.cancel();
        super.onDestroyView();
    }

    /**
     * 保存截屏倒计时
     */
    class DismissCountDown extends CountDownTimer {
        private TextView mTextView;
        //参数1-总时间；参数2-倒计时时间间隔
        public DismissCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        //参数1-倒计时赋值控件；参数2-总时间；参数3-倒计时时间间隔
        public DismissCountDown(TextView textView,long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.mTextView = textView;
        }
        //每隔countDownInterval毫秒会回调一次onTick()方法
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 5400 ms left shows "5S后登录" and 999 ms shows 0.
            mTextView.setText(millisUntilFinished / 1000 + "S后登录");
        }
        @Override
        public void onFinish() {
            // Calls the outer dialog's overridden dismiss, so the bind-card step and the
            // SHOWING_TYPE reset also run when the timer ends.
            dismiss();
        }
    }
}
