/*
 * Collects a name and ID number and sends them through BzLoginAPI.bindCard. A 200 reply clears the
 * global BzConstants.NEED_AUTH flag and closes the dialog; any other reply or a failure only shows
 * the message. BzConstants.AUTH_SWITCH decides whether the back image shows. have_time, set
 * through setCancel before showing, and NEED_AUTH decide whether back may close the dialog. The
 * overridden dismiss resets BzConstants.SHOWING_TYPE to 0.
 */
package com.fensatia.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

public class BzBindCardDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView back;
    private EditText name;
    private EditText number;
    private Button bind;
    /**
     * Stays false unless setCancel is called; true lets back close the dialog whatever NEED_AUTH
     * holds.
     */
    private boolean have_time;

    @Override
    public void initView(View view) {
        back = (ImageView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_bind_card_iv_back"));
        name = (EditText) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_et_bind_card_name"));
        number = (EditText) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_et_bind_card_number"));
        bind = (Button) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_btn_bind_card"));
        back.setOnClickListener(this);
        bind.setOnClickListener(this);

        //如果实名认证弹窗关闭按钮为假，则隐藏关闭按钮
        if(!BzConstants.AUTH_SWITCH){
            // INVISIBLE rather than GONE keeps the image's space, so the layout does not shift.
            back.setVisibility(View.INVISIBLE);
        }else {
            back.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            // Back closes when have_time is true or no authentication is needed; only with
            // have_time false and NEED_AUTH true does it stay open and ask for the ID number.
            if (have_time) {
                dismiss();
            } else {
                if (!BzConstants.NEED_AUTH) {
                    dismiss();
                } else {
                    ToastUtil.showShort(mContext.getApplication(), "请绑定身份证号");
                }
            }
        } else if (v == bind) {
            String bindName = name.getText().toString().trim();
            String bindNumber = number.getText().toString().trim();
            // Both fields are trimmed first, so input of only spaces counts as empty and nothing
            // is sent.
            if (TextUtils.isEmpty(bindName)) {
                ToastUtil.showShort(mContext, "身份证姓名不能为空");
                return;
            }
            if (TextUtils.isEmpty(bindNumber)) {
                ToastUtil.showShort(mContext, "身份证号码不能为空");
                return;
            }
            bindCard(bindName, bindNumber);
        }
    }

    @Override
    public String getLayoutId() {
        return "fensatia_dialog_bind_card";
    }

    private void bindCard(String bindName, String bindNumber) {
        BzLoginAPI.bindCard(mContext, bindName, bindNumber, new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode() == 200) {
                    // Clearing the shared flag makes later back presses here, and the check in
                    // BzBindPhoneDialog, treat authentication as done.
                    BzConstants.NEED_AUTH = false;
                    ToastUtil.showShort(mContext, response.getMsg());
                    // Goes through the overridden dismiss, so SHOWING_TYPE is reset on this path
                    // too.
                    BzBindCardDialog.this.dismiss();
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

    public void setCancel(boolean have_time) {
        this.have_time = have_time;
    }

    @Override
    public void dismiss() {
        // Reset before super.dismiss; only closes that go through this method reset it.
        BzConstants.SHOWING_TYPE = 0;
        super.dismiss();
    }
}
