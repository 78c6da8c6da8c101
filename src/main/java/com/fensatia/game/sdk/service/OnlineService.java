/*
 * Tracks play time for one user and reports play sessions through BzAuthAPI.authAdult.
 * onStartCommand records the start time and uid, then sends a start report with end time 0 when
 * AUTH_SWITCH is on. Only that start reply is acted on. For a user whose id_code is not "1", it
 * sets NEED_AUTH and either starts a once-per-second countdown of the granted seconds or, if none
 * remain, shows a blocking relogin dialog. TimeRunnable runs on executor threads and posts codes 1
 * to 3 to the handler, which sends end reports. onDestroy posts code 2 to send a final report and
 * shut the executor down. Flags shared through BzConstants decide which dialogs appear.
 */
package com.fensatia.game.sdk.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import com.fensatia.gamesdk.net.api.BzAuthAPI;
import com.fensatia.gamesdk.net.bean.AuthBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OnlineService extends Service {

    public String TAG = "service";

    private String uid;
    /**
     * Epoch seconds of the latest onStartCommand. Both start and end reports use it as the session
     * start.
     */
    private long start_time = 0;
    /**
     * Seconds left in the countdown. startCountdown sets it and each tick lowers it by one.
     */
    public long time = 0;
    /**
     * While true, ticks no longer count down. With time remaining, each tick posts code 1 instead.
     */
    public boolean interrupt = false;
    public ScheduledThreadPoolExecutor executor;
    private ScheduledFuture<?> task;
    private AlertDialog alertDialog;

    /**
     * Code 1 comes from a tick while interrupted, code 2 from onDestroy, and code 3 from a tick
     * once time reaches 0. Each sends an end report with the current epoch seconds as end time,
     * but code 2 does so only when both flags are on.
     */
    private  Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Log.e(TAG,"发送结束请求1");
                    sendApi(start_time, System.currentTimeMillis()/1000);
                    break;
                case 2:
                    Log.e(TAG,"发送结束请求2");
                    // A user who does not need auth gets no final report.
                    if (BzConstants.AUTH_SWITCH&&BzConstants.NEED_AUTH) {
                        sendApi(start_time, System.currentTimeMillis()/1000);
                    }
                    // After shutdown, startCountdown no longer schedules ticks.
                    executor.shutdown();
                    break;
                case 3:
                    Log.e(TAG,"发送结束请求3");
                    sendApi(start_time, System.currentTimeMillis()/1000);
                    if (BzConstants.NEED_AUTH)
                    {
                        // Time has run out, so the relogin dialog follows the report for users
                        // still under auth.
                        showWarmDialog();
                    }
                    break;
            }

        }
    };

    public OnlineService() {
    }

    @Override
    public void onCreate() {
        Log.e(TAG,"调用onCreate()");
        // startCountdown keeps one fixed-rate task: a new call cancels the one before it.
        executor = new ScheduledThreadPoolExecutor(2);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG,"调用onBind()");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG,"调用onStartCommand()");
        // A null intent leaves uid and start_time unchanged and sends no report.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);
        // Stored in seconds, not milliseconds, to match the end times the handler sends.
        start_time = System.currentTimeMillis()/1000;
        uid = intent.getStringExtra("uid");
        Log.d(TAG,"uid -->"+uid);
        if (BzConstants.AUTH_SWITCH) {
            sendApi(start_time,0);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void sendApi(long start_time, long end_time){
        // Start and end reports share this call. An end_time of 0 marks a start report.
        BzAuthAPI.authAdult(BzConstants.LOGIN_TYPE, uid, start_time, end_time ,new BzHttpCallback<AuthBean>() {
            @Override
            public void onSuccess(AuthBean data) {
                if (data.getCode() == 200){
                    //id_code	是否实名认证：0.否；1.是 (未实名认证玩家默认为未成年)
                    //game_time	游戏可玩时长，单位：s，大于0剩余可玩时长，小于等于0游戏已经不可玩
                    String state = data.getData().getId_code();
                    int time = data.getData().getGame_time();
                    Log.e(TAG,"state :" + state+ " ,game_time:"+time);
                    // 只有开始请求（end_time 为 0）才处理返回结果
                    if (end_time!= 0) {
                        return;
                    }
                    // Any id_code other than "1" counts as not verified.
                    if (!state.equals("1")){
                        BzConstants.NEED_AUTH = true;//需要关闭
                        Log.d(TAG,"BzConstants.SHOWING_TYPE =="+BzConstants.SHOWING_TYPE+",BzConstants.IS_RESTART =="+BzConstants.IS_RESTART);
                        //剩余游戏时间
                        if (time > 0){
                            // For example, game_time 3600 counts down to 0 over 3600 one-second
                            // ticks, and the following tick posts code 3.
                            startCountdown(time);
                            BzConstants.HAVE_TIME = true;//有剩余时间
                            // While SHOWING_TYPE is 1, 2 or 3, no dialog is shown here;
                            // showWarmDialog skips the same values.
                            if (BzConstants.SHOWING_TYPE == 1||BzConstants.SHOWING_TYPE == 2 ||BzConstants.SHOWING_TYPE == 3){
                                return;
                            }
                            // The bind-card dialog appears only when both user values are 1 and
                            // IS_RESTART is false. It is created once and reused through
                            // BzConstants.
                            if (BzBaseInfo.gUser.getBind_phone() == 1&&BzBaseInfo.gUser.getId_card() == 1&&!BzConstants.IS_RESTART) {
                                if (BzConstants.BIND_CARD_DIALOG == null)
                                    BzConstants.BIND_CARD_DIALOG = new BzBindCardDialog();
                                BzConstants.BIND_CARD_DIALOG.setCancel(true);
                                BzConstants.BIND_CARD_DIALOG.show(BzSDK.getInstance().getContext().getFragmentManager(), "bzBindCardDialog");
                                BzConstants.IS_RESTART = false;
                            }
                        }else{
                            showWarmDialog();
                        }
                    }else{
                        BzConstants.NEED_AUTH = false;//不需要关闭
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // A failed request clears interrupt and NEED_AUTH. Ticks then skip, and onDestroy
                // sends no final report.
                interrupt = false;
                BzConstants.NEED_AUTH = false;
            }
        });
    }

    private void startCountdown(int time){
        // cancel(false) lets a tick that is already running finish.
        if (task != null)
            task.cancel(false);
        this.time = time;
        // New time granted: count again, even after an earlier time-up set interrupt.
        interrupt = false;
        // The default policy of ScheduledThreadPoolExecutor rejects scheduling on a shut-down
        // executor with RejectedExecutionException. The zero initial delay makes the first tick
        // count at once.
        if (!executor.isShutdown()){
            task = executor.scheduleAtFixedRate(new TimeRunnable(),0, 1000L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs once per second on an executor thread. It only reads flags and time and posts to the
     * handler, which does the network and UI work.
     */
    public class TimeRunnable implements Runnable{
        @Override
        public void run() {
            // Ticks do nothing while NEED_AUTH is false, so the countdown pauses.
            if (!BzConstants.NEED_AUTH){
                return;
            }
            if (time > 0){
                if (interrupt){
                    //退出游戏后中断倒计时
                    handler.sendEmptyMessage(1);
                    Log.e(TAG,"中断计时");
                }
                else {
                    time--;
                    Log.e(TAG,"倒计时： " + time);
                }
            }else{
                //游戏时间已经用完
                if (!interrupt) {
                    handler.sendEmptyMessage(3);
                    Log.e(TAG, "结束计时");
                    // Setting interrupt after sending code 3 makes the time-up report go out only
                    // once, until startCountdown grants new time.
                    interrupt = true;
                }
            }
        }
    }

    /**
     * Shows a non-cancelable dialog whose button logs out through BzConnectSDK.
     * SHOW_WARMING_DIALOG keeps a second copy from opening until the first is dismissed or
     * canceled.
     */
    public void showWarmDialog(){
        BzConstants.HAVE_TIME = false;//剩余时间为0
        if (BzConstants.SHOWING_TYPE == 1||BzConstants.SHOWING_TYPE == 2 ||BzConstants.SHOWING_TYPE == 3)
            return;
        if (BzConstants.SHOW_WARMING_DIALOG)
            return;
        BzConstants.SHOW_WARMING_DIALOG = true;
        // Closes any open bind-card dialog first so the two dialogs don't overlap.
        if (BzConstants.BIND_CARD_DIALOG != null)
            BzConstants.BIND_CARD_DIALOG.dismiss();
        // Built once per service and reused. The listeners are set again on each show.
        if (alertDialog == null){
            alertDialog = new AlertDialog.Builder(BzSDK.getInstance().getContext())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setTitle("请重新登录绑定身份证")
                    .setNegativeButton("确认",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BzConnectSDK.getInstance().logoutSDK(BzSDK.getInstance().getContext());
                            dialog.cancel();
                        }
                    })
                    .create();
        }
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BzConstants.SHOW_WARMING_DIALOG = false;
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BzConstants.SHOW_WARMING_DIALOG = false;
            }
        });
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG,"调用onDestroy()");
        // Setting interrupt before posting code 2 stops later ticks from counting down while the
        // shutdown message waits.
        interrupt = true;
        handler.sendEmptyMessage(2);
        super.onDestroy();
    }
}
