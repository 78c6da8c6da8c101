/*
 * Quick-login dialog that shows the saved account name and password from AppConfig.loginData,
 * saves a screenshot once its layout first completes, and on the enter button hands over to
 * SaveScreenshotDialog.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

import app.config.AppConfig;
import app.imageutil.ScreenshotUtil;
import app.sdk.core.SdkUtils;

/**
 * 快速登陆 “进入游戏” 弹框.
 */
public class QuickLoginDialog extends BaseDialog implements View.OnClickListener {

    public Button enterButton;
    public TextView accountText;
    public TextView passwordText;

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_quick";
    }

    @Override
    public void initViews(View view) {
        enterButton = view.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_enter_game"));
        accountText = view.findViewById(SdkUtils.getResourceId("id", "fensatia_tv_quick_account"));
        passwordText = view.findViewById(SdkUtils.getResourceId("id", "fensatia_tv_quick_password"));

        // The listener runs after the view tree is laid out, so the screenshot is taken after the
        // fields were filled below; it then removes itself so later layouts do not save again.
        enterButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // AppConfig.appContext is cast to Activity, so it must hold an Activity and
                    // not an application context.
                    ScreenshotUtil.saveScreenshot((Activity) AppConfig.appContext);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                enterButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        accountText.setText(AppConfig.loginData.getUname());
        passwordText.setText(AppConfig.loginData.getPwd());

        enterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == enterButton) {
            // The next dialog is shown through the activity's fragment manager before this one is
            // dismissed, so it does not rely on this dialog staying attached.
            SaveScreenshotDialog saveDialog = new SaveScreenshotDialog();
            saveDialog.show(activity.getFragmentManager(), "saveScreensDialog");
            dismiss();
        }
    }
}
