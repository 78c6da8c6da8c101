/*
 * Runnable that logs the player out. On the default channel it stops SdkManager's service when a
 * user was logged in and clears the logged-in, restart and auto-login flags. It then empties and
 * drops the current token along with AppConfig.loginData, and reports code 8.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import app.config.AppConfig;
import app.sdk.core.SdkFlags;
import app.sdk.core.SdkManager;
import app.sdk.core.SdkUtils;

import com.fensatia.game.sdk.plugin.FensatiaUser;

public class LogoutTask implements Runnable {

    public final Activity activity;
    public final SdkCore sdkCore;

    public LogoutTask(final SdkCore sdkCore, final Activity activity) {
        this.sdkCore = sdkCore;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Non-default channels log out through FensatiaUser only; the local state below stays
        // untouched for them.
        if (! sdkCore.isDefaultChannel()) {
            FensatiaUser.getInstance().logout();
            return;
        }
        SdkManager sdkManager = SdkManager.getInstance();
        Activity currentActivity = SdkManager.getInstance().activity;
        Intent intent = sdkManager.serviceIntent;
        // The service is stopped only when an intent exists and a user was logged in. This test
        // must run before loggedIn is cleared on the next step.
        if (intent != null && sdkManager.loggedIn) {
            currentActivity.stopService(intent);
        }
        SdkManager.getInstance().loggedIn = false;
        SdkFlags.isRestart = false;
        SdkUtils.saveBooleanPref(this.activity, "fensatia_auto_login", false);
        // The fields are nulled on the token object itself before the reference is dropped, so any
        // other holder of the same BzToken sees an empty, unsuccessful token.
        if ( SdkManager.getInstance().token != null ) {
            AppConfig.loginData = null;
            SdkManager.getInstance().token.setExt(null);
            SdkManager.getInstance().token.setPartner_uid(null);
            SdkManager.getInstance().token.setPartner_uname(null);
            SdkManager.getInstance().token.setAccess_token(null);
            SdkManager.getInstance().token.setSuc(false);
            SdkManager.getInstance().token.setUid(0);
            SdkManager.getInstance().token.setUname(null);
            SdkManager.getInstance().token = null;
        }
        SdkManager.getInstance().notifyError(8, "demo sdk logout success");
    }
}
