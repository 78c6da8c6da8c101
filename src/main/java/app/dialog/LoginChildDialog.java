/*
 * Login panel that swaps one of several views into controlLayout, driven by a radio group and two
 * arguments. A "first" value of 3 selects the registration views; otherwise a "num" value of 2
 * starts on account login and any other value starts on phone login. Every radio change clears
 * controlLayout and fills it again, and the account radio is disabled while the account tab is
 * checked and enabled again on the phone tab.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.login.view.AccountLoginView;
import app.login.view.AccountRegisterView;
import app.login.view.PhoneLoginView;
import app.sdk.core.SdkUtils;

/**
 * 登录子弹框.
 */
public class LoginChildDialog extends BaseDialog implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    public RadioGroup titleGroup;
    public RadioButton accountRadio;
    public ImageView helpIcon;
    public LinearLayout controlLayout;
    public TextView versionText;

    /**
     * mode and firstMode are read from the "num" and "first" arguments, so the dialog needs its
     * arguments Bundle set before it is shown.
     */
    public int mode;
    public int firstMode;

    @Override
    public String getLayoutName() {
        return "fensatia_login_child";
    }

    @Override
    public void initViews(View view) {
        titleGroup = view.findViewById(SdkUtils.getResourceId("id", "fensatia_rg_title"));
        accountRadio = view.findViewById(SdkUtils.getResourceId("id", "fensatia_rb_account_login"));
        RadioButton phoneRadio = view.findViewById(SdkUtils.getResourceId("id", "fensatia_rb_phone_login"));
        helpIcon = view.findViewById(SdkUtils.getResourceId("id", "fensatia_iv_help"));
        controlLayout = view.findViewById(SdkUtils.getResourceId("id", "fensatia_ll_login_control"));
        versionText = view.findViewById(SdkUtils.getResourceId("id", "fensatia_version"));

        // 默认“手机登陆”
        titleGroup.check(SdkUtils.getResourceId("id", "fensatia_rb_phone_login"));
        // The phone tab is checked before this listener is attached, so that first selection does
        // not fill controlLayout; the show method called below does it.
        titleGroup.setOnCheckedChangeListener(this);
        helpIcon.setOnClickListener(this);

        mode = getArguments().getInt("num");
        firstMode = getArguments().getInt("first");
        // Example: first=3 shows the phone-login view with the account radio labelled for
        // registration; first=0 with num=2 shows account login; first=0 with num=1 shows phone
        // login.
        if (firstMode == 3) {
            showRegisterView();
        } else {
            if (mode == 2) {
                showAccountLogin();
            } else {
                showPhoneLogin();
            }
        }
        versionText.setText("v1.2.4");
    }

    /**
     * 创建布局参数.
     */
    public final LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示 “帐号登陆” 界面.
     */
    public final void showAccountLogin() {
        accountRadio.setText("帐号登录");
        // If the phone tab was checked, this fires onCheckedChanged, which calls showAccountLogin
        // again; in that inner call the account tab is already checked, so check does nothing and
        // the recursion stops.
        titleGroup.check(SdkUtils.getResourceId("id", "fensatia_rb_account_login"));
        AccountLoginView accountLoginView = new AccountLoginView(this, activity,
                controlLayout, accountRadio);
        // check() above may have run onCheckedChanged, which shows one already
        controlLayout.removeAllViews();
        controlLayout.addView(accountLoginView, createLayoutParams());
    }

    /**
     * 显示注册界面.
     */
    public final void showRegisterView() {
        accountRadio.setText("帐号注册");
        // The phone tab is already checked whenever this runs from initViews or onCheckedChanged,
        // so no change event fires here.
        titleGroup.check(SdkUtils.getResourceId("id", "fensatia_rb_phone_login"));
        PhoneLoginView registerView = new PhoneLoginView(this, activity);
        // Unlike showAccountLogin, this method does not clear controlLayout, so callers depend on
        // it being empty or already cleared by onCheckedChanged.
        controlLayout.addView(registerView, createLayoutParams());
    }

    /**
     * 显示 “手机登录” 界面.
     */
    public final void showPhoneLogin() {
        accountRadio.setText("帐号登录");
        titleGroup.check(SdkUtils.getResourceId("id", "fensatia_rb_phone_login"));
        PhoneLoginView phoneLoginView = new PhoneLoginView(this, activity);
        // The same view class serves for registration; only the account radio's label differs
        // between the two methods.
        controlLayout.addView(phoneLoginView, createLayoutParams());
    }

    @Override
    public void onClick(View view) {

        if (view == helpIcon) {
            new HelpDialog().show(getFragmentManager(), "helpDialog");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Clearing first keeps an earlier tab's view from staying above the new one.
        controlLayout.removeAllViews();
        if (radioGroup.getCheckedRadioButtonId() ==
                SdkUtils.getResourceId("id", "fensatia_rb_phone_login")) {
            accountRadio.setEnabled(true);
            if (firstMode == 3) {
                showRegisterView();
            } else {
                showPhoneLogin();
            }
        } else {
            // With first=3 the account tab adds an AccountRegisterView directly instead of calling
            // a show method, so the radio check is not repeated.
            accountRadio.setEnabled(false);
            if (firstMode == 3) {
                AccountRegisterView registerView = new AccountRegisterView(this, activity,
                        controlLayout, accountRadio);
                controlLayout.addView(registerView, createLayoutParams());
            } else {
                showAccountLogin();
            }
        }
    }
}
