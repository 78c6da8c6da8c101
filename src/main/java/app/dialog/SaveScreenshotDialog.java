/*
 * Dialog that shows the account name and password, saves a screenshot after its first layout, and
 * closes itself after a six-second countdown. Every close goes through dismiss, which may first
 * open the shared bind-card dialog kept in SdkFlags and then resets SdkFlags.showingType to 0.
 */
package app.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.gamesdk.utils.ToastUtil;

import java.io.IOException;

import app.config.AppConfig;
import app.imageutil.ScreenshotUtil;
import app.sdk.core.SdkFlags;
import app.sdk.core.SdkUtils;

/**
 * 保存截图弹框.
 */
public class SaveScreenshotDialog extends BaseDialog {

    public TextView countdownText;
    public TextView accountText;
    public TextView passwordText;
    public ImageView iconView;
    public Countdown countdown;

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_save_screenshots";
    }

    @Override
    public void initViews(View view) {
        countdownText = view.findViewById(SdkUtils.getResourceId("id", "fensatia_tv_countdown"));
        iconView = view.findViewById(SdkUtils.getResourceId("id", "fensatia_icon"));
        iconView.setImageDrawable(getResources()
                .getDrawable(SdkUtils.getResourceId("drawable", "icon")));

        accountText = view.findViewById(SdkUtils.getResourceId("id", "fensatia_tv_save_account"));
        accountText.setText(AppConfig.loginData.getUname());
        passwordText = view.findViewById(SdkUtils.getResourceId("id", "fensatia_tv_save_password"));
        passwordText.setText(AppConfig.loginData.getPwd());
        // A 6000 ms timer with 1000 ms steps, so the label counts down in whole seconds and
        // onFinish calls dismiss.
        countdown = new Countdown(countdownText, 1000 * 6, 1000);
        countdown.start();

        // 保存截图
        accountText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // A failed save is reported with a toast asking the user to write down the
                    // account and password.
                    ScreenshotUtil.saveScreenshot(activity);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(activity, "截图保存失败，请记下帐号和密码");
                }
                // Removing the listener after the first pass keeps later layouts from saving more
                // screenshots.
                accountText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void dismiss() {
        // When SdkFlags.needAuth is set, the bind-card dialog is created only once, reused on
        // later calls, given SdkFlags.haveTime and shown before this dialog goes.
        if (SdkFlags.needAuth) {
            if (SdkFlags.bindCardDialog == null) {
                SdkFlags.bindCardDialog = new BindCardDialog();
            }
            SdkFlags.bindCardDialog.haveTime = SdkFlags.haveTime;
            SdkFlags.bindCardDialog.show(activity.getFragmentManager(), "bindCardDialog");
        }
        // showingType is reset on every close, whether or not the bind-card dialog opened.
        SdkFlags.showingType = 0;
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        // The countdown's dismiss must not reach a dialog already gone.
        countdown.cancel();
        super.onDestroyView();
    }

    /**
     * An inner class, so that onFinish can call the enclosing dialog's dismiss and run its
     * bind-card step.
     */
    public class Countdown extends CountDownTimer {

        public TextView textView;

        public Countdown(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 4500 ms remaining shows 4.
            textView.setText(millisUntilFinished / 1000 + "S后登录");
        }

        @Override
        public void onFinish() {
            SaveScreenshotDialog.this.dismiss();
        }
    }
}
