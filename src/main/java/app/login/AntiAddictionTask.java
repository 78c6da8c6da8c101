/*
 * Runnable that asks FensatiaUser for an anti-addiction query on non-default channels. On the
 * default channel it does nothing.
 */
package app.login;

import com.fensatia.game.sdk.plugin.FensatiaUser;

public class AntiAddictionTask implements Runnable {

    public final SdkCore sdkCore;

    public AntiAddictionTask(final SdkCore sdkCore) {
        this.sdkCore = sdkCore;
    }

    @Override
    public void run() {
        if (! sdkCore.isDefaultChannel()) FensatiaUser.getInstance().queryAntiAddiction();
    }
}
