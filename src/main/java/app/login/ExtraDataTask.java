package app.login;

import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.plugin.FensatiaUser;
import com.fensatia.gamesdk.net.api.BzLoginAPI;

public class ExtraDataTask implements Runnable {

    public final BzUserExtraData extraData;
    public final SdkCore sdkCore;

    public ExtraDataTask(final SdkCore sdkCore, final BzUserExtraData extraData) {
        this.sdkCore = sdkCore;
        this.extraData = extraData;
    }

    @Override
    public void run() {
        // Role data goes to FensatiaUser for other channels; the default channel sends it through
        // BzLoginAPI, and ReportRoleCallback handles the reply.
        if (! sdkCore.isDefaultChannel()) {
            FensatiaUser.getInstance().submitExtraData(this.extraData);

        } else {
            PayManager payManager = PayManager.getInstance();
            BzLoginAPI.submitExtraData(extraData, new ReportRoleCallback(payManager, extraData));
        }
    }
}
