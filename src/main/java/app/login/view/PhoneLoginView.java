/*
 * Phone-number login panel built from a layout resource. Its onClick can request an SMS code with
 * GetCodeCallback, or validate the phone number and code and send a phone login with
 * PhoneRegisterCallback. It also hands quick login to LoginManager and shows the agreement dialog.
 * GetCodeCallback stores the countdown timer in this view after the server accepts a code request.
 */
package app.login.view;

import app.sdk.core.SdkUtils;
import app.dialog.AgreementDialog;
import app.dialog.LoginChildDialog;
import app.login.LoginManager;
import app.imageutil.SmsCodeTimer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.utils.ToastUtil;

public class PhoneLoginView extends FrameLayout implements View.OnClickListener {

    public View rootView;
    public EditText phoneInput;
    public EditText codeInput;
    public Button getCodeButton;
    public CheckBox agreementCheckBox;
    public TextView agreementText;
    public Button loginButton;
    public Button quickLoginButton;
    /**
     * Starts true and changes only through the checkbox listener; it gates the login request.
     */
    public boolean agreementChecked = true;
    public Activity activity;
    public LoginChildDialog loginListener;
    /**
     * Assigned by GetCodeCallback after a successful code request; this class only holds it.
     */
    public SmsCodeTimer codeCountDownTimer;

    public PhoneLoginView(LoginChildDialog listener, Activity activity) {
        super(activity);
        this.activity = activity;
        this.loginListener = listener;
        // Attaches the layout under this view, so rootView is this view and the lookups in
        // initViews search it.
        rootView = FrameLayout.inflate(activity, SdkUtils.getResourceId("layout", "fensatia_login_phonenum"), this);
        initViews();
    }

    public final void initViews() {
        phoneInput = (EditText) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_et_phone_number"));
        codeInput = (EditText) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_et_phone_code"));
        getCodeButton = (Button) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_phone_getcode"));
        loginButton = (Button) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_phone_login"));
        quickLoginButton = (Button) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_phone_quick"));
        agreementCheckBox = (CheckBox) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_phone_cb_agreement"));
        agreementText = (TextView) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_phone_tv_agreement"));
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAgreementChecked(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == quickLoginButton) {
            LoginManager.getInstance().quickLogin(activity, loginListener);
        } else if (v == getCodeButton) {
            final String phoneNumber = phoneInput.getText().toString().trim();
            // The trimmed number is sent as it is; the countdown starts only when the server
            // answers 200.
            BzLoginAPI.getLoginCode(activity, phoneNumber, new GetCodeCallback(PhoneLoginView.this));
        } else if (v == loginButton) {
            final String phoneNumber = phoneInput.getText().toString().trim();
            final String code = codeInput.getText().toString().trim();
            // The number must be exactly 11 characters after trimming: 10 or 12 is rejected. Only
            // the length is checked.
            if (TextUtils.isEmpty(phoneNumber) || (phoneNumber.length() != 11)) {
                ToastUtil.showShort(activity, "手机号不能为空或者不合法");
                return;
            }
            // Any non-empty code passes; the server decides whether it is correct.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(activity, "验证码不能为空");
                return;
            }
            if (agreementChecked) {
                // The callback receives the phone number to save as the account name; the password
                // comes from the server's reply.
                BzLoginAPI.phoneLogin(activity, phoneNumber, code, new PhoneRegisterCallback(PhoneLoginView.this, phoneNumber));
            } else {
                ToastUtil.showShort(activity, "请勾选用户协议");
            }
        } else if (v == agreementText){
            new AgreementDialog().show(activity.getFragmentManager(), "agreementDialog");
        }
    }

    private void setAgreementChecked(boolean b) {
        agreementChecked = b;
    }
}
