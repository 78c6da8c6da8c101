/*
 * Hosts the login panel: a radio group switches between a phone-number view and an account view,
 * each built in code and placed in one LinearLayout container. initView reads the "num" and
 * "first" arguments into mLoginWay and mFirst, and these two fields decide both the first view and
 * every later tab switch. onCheckedChanged clears the container before choosing a view, because
 * the phone and register show methods only append. When mFirst equals FIRST_LOGIN, the account
 * button is labelled as a register entry and the account tab shows the register view instead of
 * the login view.
 */
package com.fensatia.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.view.BzAccountLoginView;
import com.fensatia.gamesdk.view.BzAccountRegisterView;
import com.fensatia.gamesdk.view.BzPhoneNumLoginView;

/**
 * Interface：登录模块
 *
 */

public class BzLoginDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    //切换登录方式
    private RadioGroup radioGroup;
    private RadioButton mAccountLogin;
    private RadioButton mPhoneLogin;
    private ImageView mHelp;
    private LinearLayout mBaseChildView;
    //版本号
    private TextView mVersion;
    //登录方式: 手机、账号、首次登录
    public static final int PHONE_LOGIN = 0x1,ACCOUNT_LOGIN = 0x2,FIRST_LOGIN = 0x3;
    /**
     * Read from the fragment arguments, where a missing key reads as 0; 0 matches none of the
     * constants, so phone login is shown.
     */
    private int mLoginWay,mFirst;

    @Override
    public String getLayoutId(){
        return "fensatia_login_child";
    }

    @Override
    public void initView(View view) {
        radioGroup = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_rg_title"));
        mAccountLogin = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_rb_account_login"));
        mPhoneLogin = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_rb_phone_login"));
        mHelp = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_iv_help"));
        mBaseChildView = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_ll_login_control"));
        mVersion = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_version"));

        // The listener is attached only after this check, so this first check does not reach
        // onCheckedChanged, and the show methods below add the first child themselves.
        radioGroup.check(BzUtils.addRInfo(mContext, "id", "fensatia_rb_phone_login"));
        radioGroup.setOnCheckedChangeListener(this);
        mHelp.setOnClickListener(this);
        mLoginWay=getArguments().getInt("num");
        mFirst=getArguments().getInt("first");

        // Example: num=2 with first=0 shows account login, while first=3 shows the first-login
        // phone view whatever num holds.
        if(mFirst==FIRST_LOGIN){
            showFirstPhoneLogin();
        }else{
            if(mLoginWay==ACCOUNT_LOGIN){
                showAccountLogin();
            }else {
                showPhoneLogin();
            }
        }

        mVersion.setText("v1.2.6");
    }

    @Override
    public void onClick(View v) {
        if(v ==mHelp) {
            new BzHelpDialog().show(getFragmentManager(), "helpDialog");
        }
    }

    /**
     * 账号登陆
     */
    private void showAccountLogin(){
        mAccountLogin.setText("帐号登录");
        radioGroup.check(BzUtils.addRInfo(mContext, "id", "fensatia_rb_account_login"));
        BzAccountLoginView loginView = new BzAccountLoginView(this,mContext,mBaseChildView,mAccountLogin);
        // check above may already have added one through onCheckedChanged
        mBaseChildView.removeAllViews();
        mBaseChildView.addView(loginView,getChildViewParams());
    }

    /**
     * 账号注册
     */
    private void showAccountRegister(){
        BzAccountRegisterView registerView = new BzAccountRegisterView(this,mContext,mBaseChildView,mAccountLogin);
        // Appends without clearing; it is only reached from onCheckedChanged, which has already
        // emptied the container.
        mBaseChildView.addView(registerView,getChildViewParams());
    }

    /**
     * 首次登录的手机登录
     */
    private void showFirstPhoneLogin(){
        mAccountLogin.setText("帐号注册");
        radioGroup.check(BzUtils.addRInfo(mContext, "id", "fensatia_rb_phone_login"));
        BzPhoneNumLoginView loginView = new BzPhoneNumLoginView(this,mContext);
        // From initView the container is still empty here; on a tab switch onCheckedChanged has
        // cleared it first.
        mBaseChildView.addView(loginView,getChildViewParams());
    }

    private void showPhoneLogin() {
        mAccountLogin.setText("帐号登录");
        radioGroup.check(BzUtils.addRInfo(mContext, "id", "fensatia_rb_phone_login"));
        BzPhoneNumLoginView loginView = new BzPhoneNumLoginView(this,mContext);
        mBaseChildView.addView(loginView,getChildViewParams());
    }

    private LinearLayout.LayoutParams getChildViewParams(){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Cleared first so that switching tabs leaves exactly one child view in the container.
        mBaseChildView.removeAllViews();
        if(group.getCheckedRadioButtonId()==BzUtils.addRInfo(mContext, "id", "fensatia_rb_phone_login")){//手机登录
            // The account button is enabled only while the phone tab is selected and disabled
            // while its own tab is selected.
            mAccountLogin.setEnabled(true);
            if(mFirst==BzLoginDialog.FIRST_LOGIN){
                showFirstPhoneLogin();
            }else{
                showPhoneLogin();
            }
        }else{
            mAccountLogin.setEnabled(false);
            if(mFirst==BzLoginDialog.FIRST_LOGIN){
                showAccountRegister();
            }else{
                showAccountLogin();
            }
        }
    }

}
