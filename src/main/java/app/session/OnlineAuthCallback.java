package app.session;

import app.config.AppConfig;
import app.dialog.BindCardDialog;
import app.sdk.core.SdkFlags;
import app.sdk.core.SdkManager;

import android.util.Log;

import com.fensatia.game.sdk.service.OnlineService;
import com.fensatia.gamesdk.net.bean.AuthBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import java.util.concurrent.TimeUnit;

/**
 * Handles the online-auth reply for an OnlineService; the result sets SdkFlags.needAuth and may
 * start the play-time countdown.
 */
public class OnlineAuthCallback implements BzHttpCallback {

    public final long endTime;
    public final OnlineService service;

    public OnlineAuthCallback(OnlineService service, long endTime) {
        this.service = service;
        this.endTime = endTime;
    }

    @Override
    public void onFailed(String msg) {
        // On failure the service is marked not running and needAuth is cleared.
        service.interrupt = false;
        SdkFlags.needAuth = false;
    }

    @Override
    public void onSuccess(Object resp) {
        AuthBean authResult = (AuthBean) resp;
        if (authResult.getCode() == 200) {
            String state = authResult.getData().getId_code();
            int gameTime = authResult.getData().getGame_time();
            Log.e(service.TAG, "state :" + state + " ,game_time:" + gameTime);
            // Only the answer to a start request (endTime 0) acts on the result; an end request's
            // answer is just logged.
            if (endTime != 0) {
                return;
            }
            // Only an id_code of exactly "1" leaves needAuth false; every other value sets it.
            if (state.equals("1")) {
                SdkFlags.needAuth = false;
            } else {
                SdkFlags.needAuth = true;
                Log.d(service.TAG, "BzConstants.SHOWING_TYPE ==" + SdkFlags.showingType + ",BzConstants.IS_RESTART ==" + SdkFlags.isRestart);
                // A positive game_time starts a one-second countdown; zero or less ends the
                // session at once through showWarmDialog.
                if (gameTime > 0) {
                    service.time = gameTime;
                    // Scheduling on a shut-down executor would throw RejectedExecutionException.
                    if (!service.executor.isShutdown()) {
                        service.executor.scheduleAtFixedRate(service.new TimeRunnable(), 0, 1000, TimeUnit.MILLISECONDS);
                    }
                    SdkFlags.haveTime = true;
                    // The bind-card dialog shows only when showingType is not 1, 2 or 3, both bind
                    // flags are 1 and isRestart is off.
                    if (SdkFlags.showingType != 1 && SdkFlags.showingType != 2 && SdkFlags.showingType != 3 && AppConfig.loginData.getBind_phone() == 1 && AppConfig.loginData.getId_card() == 1 && !SdkFlags.isRestart) {
                        if (SdkFlags.bindCardDialog == null) {
                            SdkFlags.bindCardDialog = new BindCardDialog();
                        }
                        SdkFlags.bindCardDialog.haveTime = true;
                        SdkFlags.bindCardDialog.show(SdkManager.getInstance().activity.getFragmentManager(), "bzBindCardDialog");
                        SdkFlags.isRestart = false;
                    }
                } else {
                    service.showWarmDialog();
                }
            }
        }
    }
}
