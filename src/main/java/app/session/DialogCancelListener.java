/*
 * Cancel listener built for an OnlineService dialog. It uses neither the service nor the dialog,
 * and it changes only the static SdkFlags state.
 */
package app.session;

import app.sdk.core.SdkFlags;

import android.content.DialogInterface;

import com.fensatia.game.sdk.service.OnlineService;

/**
 * Clears SdkFlags.warningDialogShown when the dialog is cancelled.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public DialogCancelListener(final OnlineService service) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SdkFlags.warningDialogShown = false;
    }
}
