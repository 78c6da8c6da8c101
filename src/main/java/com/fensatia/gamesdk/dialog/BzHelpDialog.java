/*
 * Help menu dialog with four image buttons. Back dismisses, and modify opens a new BzModifyDialog
 * on top. The service and phone buttons each build an AlertDialog with a contact number. Both use
 * BzBaseInfo.gData.getPay_app_id() when it is non-empty and a fixed fallback otherwise, and each
 * alert's single button closes only that alert.
 */
package com.fensatia.gamesdk.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.utils.BzUtils;

public class BzHelpDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView back;
    private ImageView modify;
    private ImageView service;
    private ImageView make_phone;


    @Override
    public void initView(View view) {
        back = (ImageView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_iv_back"));
        modify = (ImageView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_iv_modify"));
        service = (ImageView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_iv_service"));
        make_phone = (ImageView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_iv_make_phone"));

        back.setOnClickListener(this);
        modify.setOnClickListener(this);
        service.setOnClickListener(this);
        make_phone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            dismiss();
        }else if(v == modify){
            // A new BzModifyDialog is created on each click, and the help dialog stays open
            // beneath it.
            new BzModifyDialog().show(getFragmentManager(),"modifyDialog");
        }else if(v == service){
            String qq_number;
            // TextUtils.isEmpty is true for null as well as zero length, so both cases use the
            // fallback number.
            if(!TextUtils.isEmpty(BzBaseInfo.gData.getPay_app_id())){
                qq_number = BzBaseInfo.gData.getPay_app_id();
            }else {
                qq_number = "1234567890";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("客服界面");
            builder.setMessage("如遇到游戏问题请您联系客服QQ："+qq_number);
            builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes only the alert; the help dialog underneath stays shown.
                    dialog.dismiss();
                }
            });
            builder.show();

        }else if (v == make_phone){
            String phone_number;
            // Same lookup and fallback as the service branch; only the title and message text
            // differ.
            if(!TextUtils.isEmpty(BzBaseInfo.gData.getPay_app_id())){
                phone_number = BzBaseInfo.gData.getPay_app_id();
            }else {
                phone_number = "1234567890";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("电话界面");
            builder.setMessage("暂无此功能，请您联系客服QQ："+phone_number);
            builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    public String getLayoutId() {
        return "fensatia_dialog_help";
    }
}
