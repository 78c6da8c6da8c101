/*
 * Runnable for SDK exit. Non-default channels exit through FensatiaUser, while the default channel
 * reports code 36 through SdkManager.notifyError.
 */
package app.login;

import app.sdk.core.SdkManager;

import com.fensatia.game.sdk.plugin.FensatiaUser;

public class ExitTask implements Runnable {

    public final SdkCore sdkCore;

    public ExitTask(final SdkCore sdkCore) {
        this.sdkCore = sdkCore;
    }

    @Override
    public void run() {
        if (! sdkCore.isDefaultChannel()) {
            FensatiaUser.getInstance().exit();
        } else {
            SdkManager.getInstance().notifyError(36, "demo sdk exit success");
        }
    }

}
