/*
 * Password-reset form: the user enters a phone number, requests a code, then submits the code and
 * a new password. Both requests go through BzLoginAPI with callbacks that hold this dialog and
 * reach back into its activity, get-code button and countdown field. The countdown started by
 * ModifyCodeCallback is cancelled when the view is destroyed.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.utils.ToastUtil;

import app.imageutil.SmsCodeTimer;
import app.sdk.core.SdkUtils;

public class ModifyPasswordDialog extends BaseDialog implements View.OnClickListener {

    public ImageView backIcon;
    public EditText phoneInput;
    public EditText codeInput;
    public EditText passwordInput;
    public Button getCodeButton;
    public Button submitButton;
    /**
     * Read again from the input on each get-code or submit click, so the value sent with a request
     * is whatever the input holds at that moment.
     */
    public String phoneNumber;
    /**
     * Stays null until a code request succeeds, which is why onDestroyView checks it.
     */
    public SmsCodeTimer codeCountdown;

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_modify_password";
    }

    @Override
    public void initViews(View view) {
        backIcon = view.findViewById(SdkUtils.getResourceId("id", "fensatia_modify_iv_back"));
        phoneInput = view.findViewById(SdkUtils.getResourceId("id", "fensatia_et_modify_phone_number"));
        codeInput = view.findViewById(SdkUtils.getResourceId("id", "fensatia_et_modify_phone_code"));
        passwordInput = view.findViewById(SdkUtils.getResourceId("id", "fensatia_et_modify_pwd"));
        getCodeButton = view.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_modify_phone_getcode"));
        submitButton = view.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_modify_login"));

        backIcon.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            // 返回
            dismiss();
        } else if (v == getCodeButton) {
            // 获取验证码
            phoneNumber = phoneInput.getText().toString().trim();
            // The text is trimmed first, so a number made only of spaces counts as empty and stops
            // here with a toast.
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.showShort(activity, "手机号码不能为空");
                return;
            }
            BzLoginAPI.getModifyCode(activity, phoneNumber, new ModifyCodeCallback(ModifyPasswordDialog.this));
        } else if (v == submitButton) {
            // 提交修改密码
            String code = codeInput.getText().toString().trim();
            String pwd = passwordInput.getText().toString().trim();
            phoneNumber = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.showShort(activity, "手机号码不能为空");
                return;
            }
            // The fields are checked in the order phone, code, password, and only the first empty
            // one is reported.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(activity, "验证码不能为空");
                return;
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showShort(activity, "密码不能为空");
                return;
            }
            BzLoginAPI.modifyPassword(activity, phoneNumber, code, pwd,
                    new ModifyPasswordCallback(ModifyPasswordDialog.this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer once the view is gone so it no longer updates getCodeButton; a dialog
        // closed before any successful code request has no timer.
        if (codeCountdown != null) {
            codeCountdown.cancel();
        }
    }
}
