/*
 * Runnable that starts FensatiaUser binding on non-default channels. On the default channel it
 * only calls PayManager.getInstance().
 */
package app.login;

import com.fensatia.game.sdk.plugin.FensatiaUser;

public class BindCardTask implements Runnable {

    public final SdkCore sdkCore;

    public BindCardTask(final SdkCore sdkCore) {
        this.sdkCore = sdkCore;
    }

    @Override
    public void run() {
        if (! sdkCore.isDefaultChannel()) {
            FensatiaUser.getInstance().bind();
        } else {
            PayManager.getInstance();
        }
    }
}
