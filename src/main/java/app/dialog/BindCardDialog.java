/*
 * Collects a name and an ID number and submits them through BzLoginAPI.bindCard; BindCardCallback
 * closes the dialog on success. The close button only works when binding is no longer required or
 * haveTime is set, and its visibility follows SdkFlags.authSwitch. Dismissing resets
 * SdkFlags.showingType, which LoginManager.checkVerification sets to 2 before showing this dialog.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.sdk.core.SdkFlags;
import app.sdk.core.SdkUtils;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.utils.ToastUtil;

public class BindCardDialog extends BaseDialog implements View.OnClickListener {
    public ImageView closeButton;
    public EditText nameInput;
    public EditText numberInput;
    public Button submitButton;
    /**
     * Each caller copies this from SdkFlags.haveTime just before show. When it is false and
     * binding is still required, the close button refuses to dismiss.
     */
    public boolean haveTime;

    public BindCardDialog() {
    }

    @Override
    public void onClick(View view) {
        if (view == this.closeButton) {
            // Both conditions must hold to block closing: with haveTime true or needAuth false,
            // the dialog closes normally.
            if (!this.haveTime && SdkFlags.needAuth) {
                ToastUtil.showShort(this.activity.getApplication(), "请绑定身份证号");
            } else {
                this.dismiss();
            }

        } else if (view == this.submitButton) {
            String name = this.nameInput.getText().toString().trim();
            String number = this.numberInput.getText().toString().trim();
            // The inputs are trimmed first, so entries of only whitespace count as empty and are
            // never sent.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort(this.activity, "身份证姓名不能为空");
            } else if (TextUtils.isEmpty(number)) {
                ToastUtil.showShort(this.activity, "身份证号码不能为空");
            } else {
                BzLoginAPI.bindCard(this.activity, name, number, new BindCardCallback(this));
            }
        }

    }

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_bind_card";
    }

    @Override
    public void initViews(View view) {
        this.closeButton = view.findViewById(SdkUtils.getResourceId("id", "fensatia_bind_card_iv_back"));
        this.nameInput = view.findViewById(SdkUtils.getResourceId("id", "fensatia_et_bind_card_name"));
        this.numberInput = view.findViewById(SdkUtils.getResourceId("id", "fensatia_et_bind_card_number"));
        this.submitButton = view.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_bind_card"));
        this.closeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        if (SdkFlags.authSwitch) {
            this.closeButton.setVisibility(View.VISIBLE);
        } else {
            this.closeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void dismiss() {
        SdkFlags.showingType = 0;
        super.dismiss();
    }
}
