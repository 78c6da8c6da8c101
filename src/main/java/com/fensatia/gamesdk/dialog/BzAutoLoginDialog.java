/*
 * Shows the remembered account name and, unless the switch button is pressed within about three
 * seconds, closes itself and calls callback.timeOutLogin. A java.util.Timer ticks once a second on
 * its own thread and posts a message to mHandler, which counts duration down and ends the
 * countdown. Pressing switch stops the timer and calls callback.swiAccount instead.
 * CountDownTimerUtils gets the button and the same 3000 and 1000 millisecond values. The callback
 * is set only by the two-argument constructor.
 */
package com.fensatia.gamesdk.dialog;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fensatia.gamesdk.dialog.callback.BzSwiAccountCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.CountDownTimerUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BzAutoLoginDialog extends BaseDialogFragment implements View.OnClickListener {
    private BzSwiAccountCallback callback;
    private String name;
    private Button switchLogin;
    private TextView mAccount;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Milliseconds left, minus 1000 per tick: ticks at 0, 1 and 2 seconds leave 2000, 1000 and 0,
     * and the tick at 3 seconds gives -1000, the first value below zero, which fires the timeout.
     */
    private long duration = 3000;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            duration -= 1000;
            if (duration < 0) {
                stopTimer();
                // dismissAllowingStateLoss is used because the timeout can arrive after the host
                // has saved its state, where plain dismiss would throw.
                dismissAllowingStateLoss();
                callback.timeOutLogin();
            }
        }
    };

    public BzAutoLoginDialog(BzSwiAccountCallback callback, String name) {
        this.callback = callback;
        this.name = name;
    }

    public BzAutoLoginDialog() {
    }

    @Override
    public String getLayoutId() {
        return "fensatia_dialog_auto_login";
    }

    @Override
    public void initView(View view) {
        switchLogin = (Button) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_btn_switch"));
        mAccount = (TextView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_auto_account"));
        mAccount.setText(name);
        switchLogin.setOnClickListener(this);
        new CountDownTimerUtils(3000, 1000, switchLogin).start();
        startTimer();
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Landscape takes both sizes from the screen height and portrait from the width, so the
        // short side sets a 0.8 by 0.5 box: a 1080-pixel short side gives 864 by 540.
        if (getDialog() != null && getDialog().getWindow() != null) {
            //根据屏幕的方向，设置自动登录弹窗的长宽
            if(metrics.widthPixels > metrics.heightPixels){
                //横版
                getDialog().getWindow().setLayout((int) (0.8 * metrics.heightPixels),(int) (0.5 * metrics.heightPixels));
            }else {
                //竖版
                getDialog().getWindow().setLayout((int) (0.8 * metrics.widthPixels),(int) (0.5 * metrics.widthPixels));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == switchLogin) {
            // Stopping the timer ends further ticks before the switch callback runs; messages
            // already posted are cleared once dismiss reaches onDestroyView.
            stopTimer();
            callback.swiAccount();
            dismiss();
        }
    }

    /**
     * 开始倒计时
     */
    private void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // Zero delay makes the first tick immediate, so the fourth tick, at 3 seconds, is the one
        // that times out.
        mTimer.schedule(mTask, 0, 1000);
    }

    @Override
    public void onDestroyView() {
        // Closed before the countdown ended: no timeout login after it.
        stopTimer();
        // stopTimer does not touch messages already queued; removing what 1 drops them so
        // handleMessage cannot run after the view is gone.
        mHandler.removeMessages(1);
        super.onDestroyView();
    }

    /**
     * Nulls both fields after cancelling, so later calls from the timeout, the click and
     * onDestroyView do nothing more.
     */
    private void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
