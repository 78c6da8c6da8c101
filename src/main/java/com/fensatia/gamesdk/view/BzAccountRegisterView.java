/*
 * Shows an account registration form inside a FrameLayout, inflated from the
 * "fensatia_register_account" layout whose id comes from BzUtils.addRInfo. The dialog constructor
 * inflates the layout into this view, and one onClick handles every button: it swaps the shared
 * container to the account login view, hands off to quick login, checks the input and calls
 * register, or opens the agreement dialog. register posts the credentials through BzLoginAPI. On a
 * 200 reply it sets BzBaseInfo.gUser, saves the credentials, notifies BzSDK and BzLoginControl,
 * then dismisses the login dialog. The isCheck flag follows the agreement checkbox and gates
 * registration.
 */
package com.fensatia.gamesdk.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzLoginControl;
import com.fensatia.gamesdk.dialog.BzAgreementDialog;
import com.fensatia.gamesdk.dialog.BzLoginDialog;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.BzAccountUtils;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

/**
 * 账号注册视图
 */
public class BzAccountRegisterView extends FrameLayout implements View.OnClickListener {
    private EditText mAccount;
    private EditText mPassword;
    private CheckBox mAgreement;
    private TextView user_agreement;
    private Button mRegister;
    private Button mLogin;
    private Button quickLogin;
    /**
     * Starts true whatever the checkbox's initial state in the layout, so registration is allowed
     * until the box is actually unchecked; only the listener set in initView changes it.
     */
    private boolean isCheck = true;
    private Activity mActivity;
    private View mView;
    private BzLoginDialog mDialog;
    private LinearLayout mBaseChildView;
    private TextView mAccountLogin;

    /**
     * Inflates the layout without a parent and does not call initView, so only mActivity and mView
     * are set; the widget, dialog and container fields stay null.
     */
    public BzAccountRegisterView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        mActivity = activity;
        mView = View.inflate(activity, BzUtils.addRInfo(activity, "layout", "fensatia_register_account"), null);
    }

    /**
     * mDialog, mBaseChildView and mAccountLogin are kept so that onClick can pass the same dialog,
     * container and title view on to the account login view it creates.
     */
    public BzAccountRegisterView(BzLoginDialog dialog, Activity activity, LinearLayout baseChildView, TextView accountLogin) {
        super(activity);
        mActivity = activity;
        mDialog = dialog;
        mBaseChildView = baseChildView;
        mAccountLogin = accountLogin;
        // With this as root the layout is attached as a child and View.inflate returns the root,
        // so mView is this view itself; initView must run after this line because its lookups
        // search the inflated tree.
        mView = View.inflate(activity, BzUtils.addRInfo(activity, "layout", "fensatia_register_account"), this);
        initView();
    }

    private void initView() {
        mAccount = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_et_register_account"));
        mPassword = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_et_register_password"));
        mAgreement = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_register_cb_agreement"));
        user_agreement = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_register_tv_agreement"));
        mRegister = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_register"));
        mLogin = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_account_login"));
        quickLogin = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_quick_login"));

        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        quickLogin.setOnClickListener(this);
        user_agreement.setOnClickListener(this);
        mAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheck = true;
                } else isCheck = false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == mLogin) {
            mAccountLogin.setText("帐号登录");
            // Empties the shared container, removing whatever view it held, before adding the
            // account login view in its place, so that only one form is shown at a time.
            mBaseChildView.removeAllViews();
            BzAccountLoginView accountLoginView = new BzAccountLoginView(mDialog, mActivity, mBaseChildView, mAccountLogin);
            mBaseChildView.addView(accountLoginView, getChildViewParams());
        } else if (v == quickLogin) {
            BzLoginControl.getInstance().quick(mActivity, mDialog);
        } else if (v == mRegister) {
            final String account = mAccount.getText().toString().trim();
            final String password = mPassword.getText().toString().trim();
            // Lengths are checked after trimming, and both limits are inclusive: "abc12" (5) is
            // rejected, "abc123" (6) and a 12-character name pass, and 13 characters are rejected.
            if (TextUtils.isEmpty(account) || account.length() < 6 || account.length() > 12) {
                ToastUtil.showShort(mActivity, "用户名不能少于6位或者大于12位");
            } else if (TextUtils.isEmpty(password) || password.length() < 6) {
                ToastUtil.showShort(mActivity, "密码不能少于6位");
            } else if (isCheck) {
                register(account, password);
            } else {
                ToastUtil.showShort(mActivity, "请勾选用户协议");
            }
        } else if (v == user_agreement) {
            // Each click builds a new dialog and shows it through the Activity's framework
            // FragmentManager under the tag "agreementDialog".
            new BzAgreementDialog().show(mActivity.getFragmentManager(), "agreementDialog");
        }
    }

    /**
     * 注册
     *
     * @param account
     * @param password
     */
    private void register(final String account, final String password) {
        BzLoginAPI.register(mActivity, account, password, new BzHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                // Only code 200 counts as success. Any other code shows the server's message and
                // reports failure, just as a transport failure in onFailed does.
                if (bean.getCode() == 200) {
                    BzBaseInfo.gUser = bean.getData();
                    // Saves the trimmed account and password exactly as they were sent, not values
                    // taken from the response.
                    BzAccountUtils.saveLoginInfo(mActivity, account, password);
                    BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(
                            bean.getData().getUid(), bean.getData().getUname(), bean.getData().getToken()));
                    BzLoginControl.getInstance().show(mActivity, bean.getData().getUname());
                    BzLoginControl.getInstance().showBindDialog(mActivity, bean.getData());
                    // Reports 39 with the new uid after the login result and the bind dialog, and
                    // dismisses the login dialog last.
                    BzSDK.getInstance().onResult(39, bean.getData().getUid());
                    mDialog.dismiss();
                } else {
                    ToastUtil.showShort(mActivity, bean.getMsg());
                    BzSDK.getInstance().onResult(40, "fensatia sdk register failed");
                }

            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showShort(mActivity, msg);
                BzSDK.getInstance().onResult(40, "fensatia sdk register failed");
            }
        });
    }


    /**
     * Returns a new object on each call: full width and content height, for a child of the
     * LinearLayout container.
     */
    private LinearLayout.LayoutParams getChildViewParams(){
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
