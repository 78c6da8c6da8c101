/*
 * Shows the current user's stored account name and password from BzBaseInfo.gUser. After the first
 * layout pass it hands the global context, cast to Activity, to ScreenshotUtils once. Tapping the
 * enter button opens the save-screenshot dialog and closes this one.
 */
package com.fensatia.gamesdk.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ScreenshotUtils;

import java.io.IOException;

/**
 * Interface:快速登录
 *
 */

public class BzQuickLoginDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button enterGame;
    private TextView account;
    private TextView password;

    @Override
    public String getLayoutId(){
        return "fensatia_dialog_quick";
    }

    @Override
    public void initView(View view) {
        enterGame = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_btn_enter_game"));
        account = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_quick_account"));
        password = view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_quick_password"));
        //截图保存
        enterGame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    ScreenshotUtils.copytocustompicturelib((Activity) BzBaseInfo.gContext);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                enterGame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        account.setText(BzBaseInfo.gUser.getUname());
        password.setText(BzBaseInfo.gUser.getPwd());
        enterGame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == enterGame) {
            // The next dialog is shown on mContext's fragment manager before this one is
            // dismissed.
            new BzSaveScreensDialog().show(mContext.getFragmentManager(),"saveScreensDialog");
            this.dismiss();
        }
    }
}
