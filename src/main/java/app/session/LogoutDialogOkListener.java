/*
 * Positive-button listener for an OnlineService dialog. It queues a LogoutTask for SdkCore's
 * singleton and SdkManager's current activity on the UI thread, then cancels the dialog.
 */
package app.session;

import app.login.LogoutTask;
import app.login.SdkCore;
import app.sdk.core.SdkManager;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.fensatia.game.sdk.service.OnlineService;

public class LogoutDialogOkListener implements DialogInterface.OnClickListener {

    public LogoutDialogOkListener(final OnlineService service) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SdkCore sdkCore = SdkCore.getInstance();
        Activity activity = SdkManager.getInstance().activity;
        Log.e("demo", "研发 logoutSDK");
        SdkManager.getInstance().runOnUiThread(new LogoutTask(sdkCore, activity));
        // cancel also fires the dialog's cancel listener if one is set, then dismisses it.
        dialog.cancel();
    }
}
