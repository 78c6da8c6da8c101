/*
 * Help dialog with four icons handled by one click listener: back closes it, modify opens
 * ModifyPasswordDialog, and the service and phone icons each show a plain alert with a contact
 * number. The layout and view ids are looked up by name through SdkUtils.getResourceId, so they
 * must exist in the host resources.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.config.AppConfig;
import app.sdk.core.SdkUtils;

/**
 * 帮助界面.
 */
public class HelpDialog extends BaseDialog implements View.OnClickListener {

    /**
     * onClick compares the clicked view with these icons by identity, so each one must be assigned
     * in initViews before any click arrives.
     */
    public ImageView backIcon;
    public ImageView modifyIcon;
    public ImageView serviceIcon;
    public ImageView phoneIcon;

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_help";
    }

    @Override
    public void initViews(View view) {
        backIcon = view.findViewById(SdkUtils.getResourceId("id", "fensatia_iv_back"));
        modifyIcon = view.findViewById(SdkUtils.getResourceId("id", "fensatia_iv_modify"));
        serviceIcon = view.findViewById(SdkUtils.getResourceId("id", "fensatia_iv_service"));
        phoneIcon = view.findViewById(SdkUtils.getResourceId("id", "fensatia_iv_make_phone"));

        backIcon.setOnClickListener(this);
        modifyIcon.setOnClickListener(this);
        serviceIcon.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == backIcon) {
            // 返回
            dismiss();
        } else if (view == modifyIcon) {
            // 修改密码
            ModifyPasswordDialog modifyPasswordDialog = new ModifyPasswordDialog();
            // This help dialog is not dismissed here, so it is still open when the password dialog
            // closes.
            modifyPasswordDialog.show(getFragmentManager(), "modifyDialog");

        } else if (view == serviceIcon) {
            // 客服
            String qqNumber = "100000000";
            // The configured pay app id replaces the default number whenever it is non-empty, so
            // AppConfig.initData must be loaded before this click.
            if (!TextUtils.isEmpty(AppConfig.initData.getPay_app_id())) {
                qqNumber = AppConfig.initData.getPay_app_id();
            }
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle("客服界面");
            alertDialog.setMessage("如遇到游戏问题请您联系客服QQ：" + qqNumber);
            // The close button dismisses only the alert and leaves the help dialog open.
            alertDialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } else if (view == phoneIcon) {
            // 电话
            String qqNumber = "100000000";
            // The phone icon does not place a call; it shows the same contact number under a
            // different title and message.
            if (!TextUtils.isEmpty(AppConfig.initData.getPay_app_id())) {
                qqNumber = AppConfig.initData.getPay_app_id();
            }
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle("电话界面");
            alertDialog.setMessage("暂无此功能，请您联系客服QQ：" + qqNumber);
            alertDialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
}
