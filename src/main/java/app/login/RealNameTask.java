package app.login;

import android.app.Activity;

import app.dialog.BindCardDialog;

import com.fensatia.game.sdk.plugin.FensatiaUser;

public class RealNameTask implements Runnable {

    public final Activity activity;
    public final SdkCore sdkCore;

    public RealNameTask(final SdkCore sdkCore, final Activity activity) {
        this.sdkCore = sdkCore;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Non-default channels register through FensatiaUser; the default channel shows a new
        // bind-card dialog on every call.
        if (! sdkCore.isDefaultChannel()) {
            FensatiaUser.getInstance().realNameRegister();
        } else {
            PayManager.getInstance();
            (new BindCardDialog()).show(activity.getFragmentManager(), "bindCardDialog");
        }
    }
}
