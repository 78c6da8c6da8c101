package com.fensatia.gamesdk.dialog;

import android.app.Activity;
import android.view.View;

import app.config.AppConfig;
import app.dialog.BaseDialog;

/**
 * Base of the SDK's dialogs: BaseDialog inflates the layout named by getLayoutId, shows it
 * untitled, not cancelable, on a transparent background, and hands the view to initView.
 */
public abstract class BaseDialogFragment extends BaseDialog {

    /**
     * The activity the dialog is attached to.
     */
    protected Activity mContext;

    /**
     * The name of the dialog's layout resource.
     */
    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // BaseDialog looks the layout up through AppConfig.appContext.
        AppConfig.appContext = activity.getApplicationContext();
    }

    @Override
    public String getLayoutName() {
        return getLayoutId();
    }

    @Override
    public void initViews(View view) {
        initView(view);
    }
}
