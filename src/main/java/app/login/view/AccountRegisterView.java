/*
 * Account registration panel that shares the login dialog's container with AccountLoginView. Its
 * onClick switches back to the login panel, hands quick login to LoginManager, or shows the
 * agreement dialog. For registration it validates the trimmed fields and sends a register request
 * with AccountRegisterCallback. Field checks run before the agreement check, so a bad username or
 * password is reported even when the agreement is unchecked.
 */
package app.login.view;

import app.sdk.core.SdkUtils;
import app.dialog.AgreementDialog;
import app.dialog.LoginChildDialog;
import app.login.LoginManager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.utils.ToastUtil;

public class AccountRegisterView extends FrameLayout implements View.OnClickListener {

    public View rootView;
    public EditText usernameInput;
    public EditText passwordInput;
    public CheckBox agreementCheckBox;
    public TextView agreementText;
    public Button loginButton;
    public Button registerButton;
    public Button quickLoginButton;
    /**
     * Starts true and changes only through the checkbox listener.
     */
    public boolean agreementChecked = true;
    public Activity activity;
    public LoginChildDialog loginListener;
    public TextView titleText;
    public LinearLayout container;


    public AccountRegisterView(LoginChildDialog listener, Activity activity, LinearLayout container, TextView titleText) {
        super(activity);
        this.activity = activity;
        this.loginListener = listener;
        this.container = container;
        this.titleText = titleText;
        // Attaches the layout under this view, so rootView is this view and initViews looks up ids
        // inside it.
        rootView = FrameLayout.inflate(activity, SdkUtils.getResourceId("layout", "fensatia_register_account"), this);
        initViews();
    }

    public final void initViews() {
        usernameInput = (EditText) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_et_register_account"));
        passwordInput = (EditText) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_et_register_password"));
        agreementCheckBox = (CheckBox) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_register_cb_agreement"));
        agreementText = (TextView) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_register_tv_agreement"));
        registerButton = (Button) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_register"));
        loginButton = (Button) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_account_login"));
        // Uses the same id name as the login panel's quick login button, resolved within this
        // panel's own layout.
        quickLoginButton = (Button) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_quick_login"));
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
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
        if (v == loginButton) {
            titleText.setText("帐号登录");
            // Clearing first leaves only the new login panel, which loads saved accounts again in
            // its constructor.
            container.removeAllViews();
            AccountLoginView accountLoginView = new AccountLoginView(loginListener, activity, container, titleText);
            container.addView(accountLoginView, getChildViewParams());

        } else if (v == quickLoginButton) {
            LoginManager.getInstance().quickLogin(activity, loginListener);
        } else if (v == registerButton) {
            final String username = usernameInput.getText().toString().trim();
            final String password = passwordInput.getText().toString().trim();
            // The username must be 6 to 12 characters after trimming: 5 or 13 characters are
            // rejected, while 6 and 12 pass.
            if (TextUtils.isEmpty(username) || (username.length() < 6) || (username.length() > 12)) {
                ToastUtil.showShort(activity, "用户名不能少于6位或者大于12位");
                return;
            }
            // The password needs at least 6 trimmed characters and has no upper limit.
            if (TextUtils.isEmpty(password) || (password.length() < 6)) {
                ToastUtil.showShort(activity, "密码不能少于6位");
                return;
            }
            if (agreementChecked) {
                // The callback gets the same trimmed values, which it saves as the account once
                // registration succeeds.
                BzLoginAPI.register(activity, username, password, new AccountRegisterCallback(this, username, password));
            } else {
                ToastUtil.showShort(activity, "请勾选用户协议");
            }
        } else if (v == agreementText){
            new AgreementDialog().show(activity.getFragmentManager(), "agreementDialog");
        }

    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void setAgreementChecked(boolean b) {
        agreementChecked = b;
    }
}
