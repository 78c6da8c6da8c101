/*
 * Shows a phone-number login form inside a FrameLayout, inflated from the
 * "fensatia_login_phonenum" layout. The dialog constructor inflates the layout into this view and
 * sends the get-code, login, quick-login and agreement views to one onClick. Asking for a code
 * calls BzLoginAPI.getLoginCode, and a 200 reply starts a countdown bound to the get-code button.
 * Logging in checks the number, the code and the isCheck flag before phoneLogin posts them. A 200
 * login reply sets BzBaseInfo.gUser, saves the number with the password from the response,
 * notifies BzSDK and BzLoginControl, and dismisses the login dialog.
 */
package com.fensatia.gamesdk.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzLoginControl;
import com.fensatia.gamesdk.dialog.BzAgreementDialog;
import com.fensatia.gamesdk.dialog.BzLoginDialog;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.BzAccountUtils;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.CodeCountDownUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

/**
 * 手机号登录视图
 */
public class BzPhoneNumLoginView extends FrameLayout implements View.OnClickListener {
    private EditText mPhoneNum;
    private EditText mCode;
    private Button mGetCode;
    private Button mPhoneLogin;
    private Button mQuickLogin;
    /**
     * Stays null until the first successful code request, and each later success puts a new
     * countdown in its place.
     */
    protected CodeCountDownUtils mCodeCountDown;
    private Activity mActivity;
    private View mView;
    private CheckBox mAgreement;
    /**
     * Starts true whatever the checkbox's initial state in the layout; only the checked-change
     * listener in initView updates it.
     */
    private boolean isCheck = true;
    private TextView user_agreement;
    private BzLoginDialog mDialog;


    /**
     * Inflates the layout without a parent and skips initView, so the widget and dialog fields
     * stay null.
     */
    public BzPhoneNumLoginView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        mActivity = activity;
        mView = View.inflate(activity, BzUtils.addRInfo(activity, "layout", "fensatia_login_phonenum"), null);
    }

    public BzPhoneNumLoginView(BzLoginDialog dialog, Activity activity) {
        super(activity);
        mActivity = activity;
        mDialog = dialog;
        // Attaching to this makes mView the view itself, and initView must follow so that its
        // lookups find the inflated children.
        mView = View.inflate(activity, BzUtils.addRInfo(activity, "layout", "fensatia_login_phonenum"), this);
        initView();
    }

    private void initView() {
        mPhoneNum = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_et_phone_number"));
        mCode = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_et_phone_code"));
        mGetCode = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_phone_getcode"));
        mPhoneLogin = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_phone_login"));
        mQuickLogin = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_phone_quick"));
        mAgreement = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_phone_cb_agreement"));
        user_agreement = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_phone_tv_agreement"));

        mGetCode.setOnClickListener(this);
        mPhoneLogin.setOnClickListener(this);
        mQuickLogin.setOnClickListener(this);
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
        if (v == mQuickLogin) {
            BzLoginControl.getInstance().quick(mActivity, mDialog);
        } else if (v == mGetCode) {
            // The trimmed number goes to the server with no local length check; only the login
            // button checks the length.
            getCode(mPhoneNum.getText().toString().trim());
        } else if (v == mPhoneLogin) {
            String mobile = mPhoneNum.getText().toString().trim();
            String code = mCode.getText().toString().trim();
            // The number must be exactly 11 characters after trimming. Only length is checked
            // here, so "1380013800" (10) is rejected, while any 11 characters pass on to the next
            // check.
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                ToastUtil.showShort(mActivity, "手机号不能为空或者不合法");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(mActivity, "验证码不能为空");
            } else if (isCheck) {
                phoneLogin(mobile, code);
            } else {
                ToastUtil.showShort(mActivity, "请勾选用户协议");
            }
        } else if (v == user_agreement) {
            new BzAgreementDialog().show(mActivity.getFragmentManager(), "agreementDialog");
        }
    }

    /**
     * 获取验证码
     *
     * @param mobile
     */
    private void getCode(final String mobile) {
        BzLoginAPI.getLoginCode(mActivity, mobile, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse bean) {
                // Only code 200 starts the countdown. In every case the server's message is shown,
                // and a failed request shows the error text without starting it.
                if (bean.getCode() == 200) {
                    ToastUtil.showShort(mActivity, bean.getMsg());
                    // 60 * 1000L gives a span of 60,000 ms with 1,000 ms ticks, which is 60 ticks,
                    // and passes in the get-code button.
                    mCodeCountDown = new CodeCountDownUtils(60 * 1000L, 1000L, mGetCode);
                    mCodeCountDown.start();
                } else {
                    ToastUtil.showShort(mActivity, bean.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showShort(mActivity, msg);
            }
        });
    }

    /**
     * 手机号登录
     *
     * @param mobile
     * @param code
     */
    private void phoneLogin(final String mobile, String code) {
        BzLoginAPI.phoneLogin(mActivity, mobile, code, new BzHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                if (bean.getCode() == 200) {
                    BzBaseInfo.gUser = bean.getData();
                    // Unlike registration, the stored password is the one returned in the response
                    // data, since the user typed only a code.
                    BzAccountUtils.saveLoginInfo(mActivity, mobile, bean.getData().getPwd());
                    BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(
                            bean.getData().getUid(), bean.getData().getUname(), bean.getData().getToken()));
                    BzLoginControl.getInstance().show(mActivity, bean.getData().getUname());
                    BzLoginControl.getInstance().showBindDialog(mActivity, bean.getData());
                    // Reports 39 with the uid after the login result and the bind dialog, then
                    // dismisses the dialog.
                    BzSDK.getInstance().onResult(39, bean.getData().getUid());
                    mDialog.dismiss();
                } else {
                    ToastUtil.showShort(mActivity, bean.getMsg());
                    // Reports 40 with the same fixed text that the registration view uses, both
                    // for a non-200 reply and in onFailed.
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


}
