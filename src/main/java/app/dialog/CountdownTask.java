/*
 * Runs on the Timer's own thread and only posts an empty message, so the countdown and login
 * happen on the handler's thread; the handler does not check the message code.
 */
package app.dialog;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public final AutoLoginDialog dialog;

    public CountdownTask(AutoLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.handler.sendEmptyMessage(1);
    }
}
