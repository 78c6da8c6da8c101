/*
 * Builds loading dialogs from one inflated layout with the message text set. Each uses a custom
 * style, turns off cancel on outside touch, and allows back-key cancel unless the caller of one
 * overload passes false. The static methods share one mLoadingDialog field, so
 * cancelDialogForLoading reaches only the most recent of them. The instance methods keep their own
 * mCustomLoadingDialog and must be cancelled through the same instance. Layout, id and style are
 * resolved by name through BzUtils.addRInfo, so resources under those names must exist.
 */
package com.fensatia.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensatia.gamesdk.utils.BzUtils;

/**
 * Two loading styles: a static shared dialog, and a per-instance one using a system alert window
 * below Android 8.
 */
public class BzLoadingDialog {

    /**
     * Holds only the latest dialog from either static show method; each call overwrites it.
     */
    private static Dialog mLoadingDialog;

    /**
     * 显示通用的加载Dialog
     */
    public static Dialog showDialogForLoading(Activity activity, String msg, boolean cancelable) {

        // Inflated with a null parent, so the root's size comes from the layout params passed to
        // setContentView below.
        View view = LayoutInflater.from(activity).inflate(
                BzUtils.addRInfo(activity, "layout", "fensatia_dialog_loading"), null);// 得到加载view

        TextView tipTextView = (TextView) view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_tv_loadview_msg"));// 提示文字
        tipTextView.setText(msg);// 设置加载信息
        mLoadingDialog = new Dialog(activity, BzUtils.addRInfo(activity, "style", "fensatia_CustomDialog"));
        // cancelable controls the back key; touches outside never cancel.
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        mLoadingDialog.show();
        return mLoadingDialog;

    }

    /**
     * Same as the three-argument overload with the fixed text 加载中... and cancelable true.
     */
    public static Dialog showDialogForLoading(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(
                BzUtils.addRInfo(activity, "layout", "fensatia_dialog_loading"), null);// 得到加载view
        TextView tipTextView = (TextView) view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_tv_loadview_msg"));// 提示文字
        tipTextView.setText("加载中...");// 设置加载信息
        mLoadingDialog = new Dialog(activity, BzUtils.addRInfo(activity, "style", "fensatia_CustomDialog"));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        // The null check covers calls made before any static show has run.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }


    /**
     * Per instance, so separate BzLoadingDialog objects each show and cancel their own dialog.
     */
    private Dialog mCustomLoadingDialog;
    /**
     * 显示自定义的加载Dialog
     */
    public Dialog showCustomDialogForLoading(Activity activity) {
        // Returns the field the helper just assigned, which is already showing.
        initCustomDiaLoading(activity, "加载中...");
        return mCustomLoadingDialog;
    }

    public Dialog showCustomDialogForLoading(Activity activity, String msg) {
        initCustomDiaLoading(activity, msg);
        return mCustomLoadingDialog;
    }

    private void initCustomDiaLoading(Activity activity, String msg) {
        View view = LayoutInflater.from(activity).inflate(
                BzUtils.addRInfo(activity, "layout", "fensatia_dialog_loading"), null);// 得到加载view

        TextView tipTextView = (TextView) view.findViewById(BzUtils.addRInfo(activity, "id", "fensatia_tv_loadview_msg"));// 提示文字
        tipTextView.setText(msg);// 设置加载信息
        mCustomLoadingDialog = new Dialog(activity, BzUtils.addRInfo(activity, "style", "fensatia_CustomDialog"));
        mCustomLoadingDialog.setCancelable(true);
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);
        // The window type must be set before show(). From Android 8 apps may not use the system
        // alert type, so there the dialog stays a window of the activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mCustomLoadingDialog.getWindow()
                    .setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            //设置为系统级别，可以放到service和广播中
        }
        // FILL_PARENT is the older name for MATCH_PARENT, so the content fills the dialog window.
        mCustomLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        mCustomLoadingDialog.show();
    }

    public void cancelCustomDialogForLoading() {
        // Null until a show method has run on this instance.
        if (mCustomLoadingDialog != null) {
            mCustomLoadingDialog.cancel();
        }
    }
}
