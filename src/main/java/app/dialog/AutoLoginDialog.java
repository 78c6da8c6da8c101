/*
 * Shows the saved account for a short countdown, then logs in with the stored credentials unless
 * the user switches accounts first. A java.util.Timer fires CountdownTask every second, and
 * CountdownTask posts to the handler. The handler lowers countdownMillis and, once it goes
 * negative, stops the timers, dismisses and starts the OAuth login. Pressing the switch button
 * cancels the timers and opens SwitchLoginDialog instead. The listener passed in must be a
 * LoginFlow, since both paths cast it to reach its activity.
 */
package app.dialog;

import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.imageutil.SwitchAccountTimer;
import app.listener.Listener;
import app.login.LoginFlow;
import app.login.OAuthLoginCallback;
import app.sdk.core.SdkUtils;

import com.fensatia.gamesdk.net.api.BzLoginAPI;

import java.util.Timer;
import java.util.TimerTask;

public class AutoLoginDialog extends BaseDialog implements View.OnClickListener {
    public TextView accountText;
    public Button switchButton;

    public Timer timer;
    public TimerTask timerTask;
    /**
     * The value starts at 3000 and the first tick has delay 0, so it goes 2000, 1000, 0, -1000.
     * The login therefore fires on the fourth tick, about three seconds after the views are bound.
     */
    public long countdownMillis = 3000L;

    // Ticks once a second; when the countdown runs out, logs in with the saved account.
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            AutoLoginDialog.this.countdownMillis -= 1000L;
            if (AutoLoginDialog.this.countdownMillis < 0L) {
                AutoLoginDialog.this.cancelTimers();
                // dismissAllowingStateLoss lets the dismiss go through even if the activity has
                // already saved its state when the tick arrives.
                AutoLoginDialog.this.dismissAllowingStateLoss();
                LoginFlow flow = (LoginFlow) AutoLoginDialog.this.loginFlow;
                String account = SdkUtils.getAccountPref(flow.activity, "fensatia_account");
                String password = SdkUtils.getAccountPref(flow.activity, "fensatia_password");
                BzLoginAPI.oauthLogin(flow.activity, account, password, new OAuthLoginCallback(flow));
            }

        }
    };

    public String account;
    public Listener loginFlow;

    public AutoLoginDialog(Listener loginFlow, String account) {
        this.loginFlow = loginFlow;
        this.account = account;
    }

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_auto_login";
    }

    @Override
    public void initViews(View view) {
        this.switchButton = view.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_switch"));
        this.accountText = view.findViewById(SdkUtils.getResourceId("id", "fensatia_tv_auto_account"));
        this.accountText.setText(this.account);
        this.switchButton.setOnClickListener(this);
        (new SwitchAccountTimer(3000L, 1000L, this.switchButton)).start();
        this.timer = new Timer();
        this.timerTask = new CountdownTask(this);
        this.timer.schedule(this.timerTask, 0L, 1000L);
    }

    @Override
    public void onClick(View view) {
        if (view == this.switchButton) {
            // Cancelling first stops further ticks from starting the automatic login after the
            // user chose to switch.
            this.cancelTimers();
            LoginFlow flow = (LoginFlow) this.loginFlow;
            DialogFragment switchDialog = new SwitchLoginDialog();
            switchDialog.show(flow.activity.getFragmentManager(), "switchLoginDialog");
            this.dismiss();
        }

    }

    /**
     * The null checks and resets let the handler, the switch click and onDestroyView each call
     * this, in any order and more than once.
     */
    public final void cancelTimers() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.cancelTimers();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            if (metrics.widthPixels > metrics.heightPixels) {
                // For a landscape 1920x1080 screen this gives 864 by 540, which is 80% by 50% of
                // the shorter side. It replaces the square size that the base class's onStart has
                // just set.
                this.getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.8D), (int) (metrics.heightPixels * 0.5D));
            } else {
                this.getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.8D), (int) (metrics.widthPixels * 0.5D));
            }

        }
    }
}
