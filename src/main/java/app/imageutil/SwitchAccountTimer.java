/*
 * Shows the seconds left on an account-switch button during the countdown. Finishing changes
 * nothing, so the text from the last tick stays.
 */
package app.imageutil;

import android.os.CountDownTimer;
import android.widget.Button;

public class SwitchAccountTimer extends CountDownTimer {
    public Button button;

    public SwitchAccountTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For example, 3,400 ms left shows 切换帐号(3)S.
        button.setText("切换帐号(" + millisUntilFinished / 1000 + ")S");
    }

    @Override
    public void onFinish() {

    }
}
