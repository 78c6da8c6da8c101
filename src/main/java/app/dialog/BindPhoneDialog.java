/*
 * Binds a phone number in two steps: the send-code button requests an SMS code through
 * getBindCode, and the submit button sends the phone and code through bindPhone. SendCodeCallback
 * starts a countdown on the send button, and BindPhoneCallback calls handleBack after a successful
 * bind. The back button also runs handleBack, so leaving the dialog either way can open the shared
 * BindCardDialog next.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.config.AppConfig;
import app.imageutil.SmsCodeTimer;
import app.sdk.core.SdkFlags;
import app.sdk.core.SdkUtils;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.utils.ToastUtil;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {
    public ImageView backButton;
    public EditText phoneInput;
    public EditText codeInput;
    public Button sendCodeButton;
    public Button submitButton;

    /**
     * Re-read from the input on every click, so the number bound is whatever the field holds at
     * submit time, not necessarily the one the code was sent to.
     */
    public String phone;
    public SmsCodeTimer countdown;

    public BindPhoneDialog() {
    }

    /**
     * Opens ID-card binding when the current login data has id_card == 2, or otherwise when
     * SdkFlags.needAuth is set; in both cases this dialog is then dismissed.
     */
    public final void handleBack() {
        if (AppConfig.loginData.getId_card() == 2) {
            // The card dialog lives in SdkFlags and is created once, then reused; haveTime is
            // refreshed from the flag before each show.
            if (SdkFlags.bindCardDialog == null) {
                SdkFlags.bindCardDialog = new BindCardDialog();
            }
            SdkFlags.bindCardDialog.haveTime = SdkFlags.haveTime;
            SdkFlags.bindCardDialog.show(this.activity.getFragmentManager(), "bindCardDialog");
            this.dismiss();
        } else {
            if (SdkFlags.needAuth) {
                if (SdkFlags.bindCardDialog == null) {
                    SdkFlags.bindCardDialog = new BindCardDialog();
                }
                SdkFlags.bindCardDialog.haveTime = SdkFlags.haveTime;
                SdkFlags.bindCardDialog.show(this.activity.getFragmentManager(), "bindCardDialog");
            }
            this.dismiss();
        }

    }

    @Override
    public void onClick(View view) {
        if (view == this.backButton) {
            this.handleBack();
        } else if (view == this.sendCodeButton) {
            this.phone = this.phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(this.phone)) {
                ToastUtil.showShort(this.activity, "电话号码不能为空");
                return;
            }

            BzLoginAPI.getBindCode(this.activity, this.phone, new SendCodeCallback(this));
        } else if (view == this.submitButton) {
            this.phone = this.phoneInput.getText().toString().trim();
            String code = this.codeInput.getText().toString().trim();
            // The phone is checked before the code, so when both are empty only the phone message
            // appears.
            if (TextUtils.isEmpty(this.phone)) {
                ToastUtil.showShort(this.activity, "电话号码不能为空");
                return;
            }

            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(this.activity, "验证码不能为空");
                return;
            }

            BzLoginAPI.bindPhone(this.activity, this.phone, code, new BindPhoneCallback(this));
        }

    }

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_bind_phone";
    }

    @Override
    public void initViews(View view) {
        this.backButton = view.findViewById(SdkUtils.getResourceId("id", "fensatia_bind_iv_back"));
        this.phoneInput = view.findViewById(SdkUtils.getResourceId("id", "fensatia_et_bind_phone_number"));
        this.codeInput = view.findViewById(SdkUtils.getResourceId("id", "fensatia_et_bind_phone_code"));
        this.sendCodeButton = view.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_bind_phone_getcode"));
        this.submitButton = view.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_bind_phone"));
        this.backButton.setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Resets the flag that LoginManager.checkVerification sets to 1 before showing this
        // dialog.
        SdkFlags.showingType = 0;
        super.dismiss();
    }
}
