/*
 * Runnable that starts a payment for the given activity and parameters. The SdkCore argument is
 * not kept.
 */
package app.login;

import android.app.Activity;
import android.util.Log;

import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.net.api.BzPayAPI;

import app.sdk.core.SdkFlags;

/**
 * With SdkFlags.authSwitch set, the price is auth-checked before paying; otherwise pay runs at once.
 */
public class PayAuthTask implements Runnable {

    public final Activity activity;
    public final BzPayParams payParams;

    public PayAuthTask(final SdkCore sdkCore, final Activity activity, final BzPayParams payParams) {
        this.activity = activity;
        this.payParams = payParams;
    }

    @Override
    public void run() {
        // The flag is read when the task runs, not when it is created.
        Log.e("demo", "AUTH_SWITCH ==" + SdkFlags.authSwitch);
        if (SdkFlags.authSwitch) {
            PayManager payManager = PayManager.getInstance();
            // The price is turned into a string by concatenation. PayAuthCallback receives the
            // PayManager, the activity and the parameters to handle the reply.
            BzPayAPI.checkAuth(activity, payParams.getPrice() + "", new PayAuthCallback(payManager, activity, payParams));
        } else {
            PayManager.getInstance().pay(activity, payParams);
        }
    }
}
