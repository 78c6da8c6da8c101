/*
 * Checks a phone number with a code requested through BzLoginAPI.getBindCode, then binds it with
 * BzLoginAPI.bindPhone. A 200 reply to the code request starts a 60-second CodeCountDownUtils on
 * the get-code button. A 200 reply to the bind, like a back press, hands off to the shared ID card
 * dialog in BzConstants.BIND_CARD_DIALOG. Server messages appear as toasts for every reply and
 * failure. Closing always goes through the overridden dismiss, which resets
 * BzConstants.SHOWING_TYPE.
 */
package com.fensatia.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.CodeCountDownUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

/**
 * Phone binding dialog. Both back and a successful bind go through showBindCardIfNeeded, which
 * may chain into the ID card dialog.
 */
public class BzBindPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView back;
    private EditText phone;
    private EditText code;
    private Button getCode;
    private Button bind;
    /**
     * Overwritten on each get-code or bind click from the field's current trimmed text.
     */
    private String phoneNum;
    /**
     * Replaced by a new instance on each accepted code request; 60 * 1000 ms in 1000 ms steps
     * gives 60 steps.
     */
    protected CodeCountDownUtils mCodeCountDown;

    @Override
    public void initView(View view) {
        back = (ImageView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_bind_iv_back"));
        phone = (EditText) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_et_bind_phone_number"));
        code = (EditText) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_et_bind_phone_code"));
        getCode = (Button) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_btn_bind_phone_getcode"));
        bind = (Button) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_btn_bind_phone"));
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        bind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(v == back){
            showBindCardIfNeeded();
        }else if (v == getCode) {
            // Only the number is checked here; requesting a code does not need the code field.
            phoneNum = phone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtil.showShort(mContext, "电话号码不能为空");
                return;
            }
            getCode(phoneNum);
        } else if (v == bind) {
            phoneNum = phone.getText().toString().trim();
            String verifyCode = code.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtil.showShort(mContext, "电话号码不能为空");
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.showShort(mContext, "验证码不能为空");
                return;
            }
            bindPhone(phoneNum, verifyCode);

        }

    }

    private void getCode(String phoneNumber) {
        BzLoginAPI.getBindCode(mContext, phoneNumber, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode() == 200) {
                    ToastUtil.showShort(mContext, response.getMsg());
                    // The countdown starts only after the server accepts the request, so a
                    // rejected or failed request leaves the button untouched by this code.
                    mCodeCountDown = new CodeCountDownUtils(60 * 1000, 1000, getCode);
                    mCodeCountDown.start();
                } else {
                    ToastUtil.showShort(mContext, response.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showShort(mContext, msg);
            }
        });
    }

    private void bindPhone(String phoneNumber, String verifyCode) {
        BzLoginAPI.bindPhone(mContext, phoneNumber, verifyCode, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode() == 200) {
                    ToastUtil.showShort(mContext, response.getMsg());
                    // The dialog does not close itself here; showBindCardIfNeeded decides whether
                    // the ID card dialog follows and then dismisses.
                    showBindCardIfNeeded();
                } else {
                    ToastUtil.showShort(mContext, response.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showShort(mContext, msg);
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "fensatia_dialog_bind_phone";
    }

    private void showBindCardIfNeeded() {
        // An id_card value of 2 shows the card dialog whatever NEED_AUTH holds; any other value
        // shows it only when NEED_AUTH is true. Both branches end in dismiss, so this dialog
        // closes either way.
        if (BzBaseInfo.gUser.getId_card() == 2) {
            // One card dialog instance is kept in the static field and reused; setCancel is
            // refreshed from BzConstants.HAVE_TIME before each show, so its back button follows
            // the current global value.
            if (BzConstants.BIND_CARD_DIALOG == null) {
                BzConstants.BIND_CARD_DIALOG = new BzBindCardDialog();
            }
            BzConstants.BIND_CARD_DIALOG.setCancel(BzConstants.HAVE_TIME);
            // The card dialog is shown under the tag bindCardDialog before this dialog dismisses.
            BzConstants.BIND_CARD_DIALOG.show(mContext.getFragmentManager(), "bindCardDialog");
            dismiss();
        } else {
            if(BzConstants.NEED_AUTH){
                if (BzConstants.BIND_CARD_DIALOG == null) {
                    BzConstants.BIND_CARD_DIALOG = new BzBindCardDialog();
                }
                BzConstants.BIND_CARD_DIALOG.setCancel(BzConstants.HAVE_TIME);
                BzConstants.BIND_CARD_DIALOG.show(mContext.getFragmentManager(), "bindCardDialog");
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Every close here, including the hand-off to the card dialog, resets the shared
        // SHOWING_TYPE to 0.
        BzConstants.SHOWING_TYPE = 0;
        super.dismiss();
    }
}
