/*
 * Dismiss listener built for an OnlineService dialog. Neither the service nor the dialog is used,
 * so its only effect is on the static SdkFlags state.
 */
package app.session;

import app.sdk.core.SdkFlags;

import android.content.DialogInterface;

import com.fensatia.game.sdk.service.OnlineService;

/**
 * Clears SdkFlags.warningDialogShown on every dismiss of the dialog.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public DialogDismissListener(final OnlineService service) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SdkFlags.warningDialogShown = false;
    }
}
