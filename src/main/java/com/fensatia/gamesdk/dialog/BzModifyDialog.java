/*
 * Resets a password by phone number: one button asks the server for a verification code, another
 * sends the number, code and new password. Each click reads the number from the field again, and
 * each stops with a toast when a required field is empty. A code request answered with code 200
 * starts a 60-second countdown bound to the code button, which onDestroyView cancels. A reset
 * answered with 200 closes the dialog; other answers and network failures only show their message.
 */
package com.fensatia.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.CodeCountDownUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

/**
 * Interface:找回密码
 *
 */

public class BzModifyDialog extends BaseDialogFragment implements View.OnClickListener{
    private ImageView back;
    private EditText phone_num,code,password;
    private Button getCode,modify;
    private String phone;

    /**
     * Null until the first successful code request; each later success replaces it with a new
     * countdown.
     */
    protected CodeCountDownUtils mCodeCountDown;

    @Override
    public String getLayoutId(){
        return "fensatia_dialog_modify_password";
    }

    @Override
    public void initView(View view) {
        back = view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_modify_iv_back"));
        phone_num = view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_et_modify_phone_number"));
        code = view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_et_modify_phone_code"));
        password = view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_et_modify_pwd"));
        getCode = view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_btn_modify_phone_getcode"));
        modify = view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_btn_modify_login"));
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        modify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            dismiss();
        } else if (v == getCode) {
            phone = phone_num.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(mContext, "手机号码不能为空");
                return;
            }
            getCode(phone);
        } else if (v == modify) {
            String verifyCode = code.getText().toString().trim();
            String newPwd = password.getText().toString().trim();
            phone = phone_num.getText().toString().trim();
            // Checked in this order, so only the first empty field is reported: number, then code,
            // then password.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(mContext, "手机号码不能为空");
                return;
            } else if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.showShort(mContext, "验证码不能为空");
                return;
            } else if (TextUtils.isEmpty(newPwd)) {
                ToastUtil.showShort(mContext, "密码不能为空");
                return;
            }
            modifyPwd(phone, verifyCode, newPwd);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes away so the countdown stops driving the code button of a
        // destroyed view.
        if (mCodeCountDown != null) mCodeCountDown.cancel();
        super.onDestroyView();
    }

    private void getCode(String phone){
        BzLoginAPI.getModifyCode(mContext, phone, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode() == 200) {
                    ToastUtil.showShort(mContext,response.getMsg());
                    // 60*1000 ms in total with 1000 ms steps gives sixty one-second ticks, driving
                    // the code button.
                    mCodeCountDown=new CodeCountDownUtils(60*1000,1000,getCode);
                    mCodeCountDown.start();
                }else{
                    ToastUtil.showShort(mContext,response.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showShort(mContext,msg);
            }
        });
    }

    /**
     * 找回密码
     */
    private void modifyPwd(String phone,String code,String pwd){
        BzLoginAPI.modifyPassword(mContext, phone, code, pwd, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode() == 200) {
                    ToastUtil.showShort(mContext,response.getMsg());
                    // The dialog closes only on code 200; any other code leaves the fields in
                    // place for another try.
                    dismiss();
                }else{
                    ToastUtil.showShort(mContext,response.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showShort(mContext,msg);
            }
        });
    }
}
