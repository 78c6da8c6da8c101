/*
 * Hosts the game in a full-screen WebView. onCreate applies immersive window flags and builds a
 * non-cancelable retry/exit dialog that BYTools shows on load errors. It then initializes BYTools
 * and calls requestMainScreen, which inflates the layout, configures the WebView, hands it to
 * BYTools for request interception and the JavaScript bridge, and loads the build's game URL. Each
 * lifecycle and system callback below calls super and then forwards to the matching BYSDK method.
 * The back key is routed to BYSDK.exit.
 */
package com.alvovel.txd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alvovel.plugin.SDK.BYSDK;
import com.alvovel.plugin.Tools.BYTools;
import com.alvovel.plugin.Tools.BY_CONSTANTS;
import com.alvovel.zjxj.BuildConfig;
import com.fensatia.gamesdk.utils.ResourcesUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class MainActivity extends Activity
{

    /**
     * Assigned in requestMainScreen and reloaded by the dialog's retry button.
     */
    public WebView mWebView;
    public MainActivity _activity;




    private static final String TAG = "BY_TAG";
    /**
     * Becomes true only when isConnectToNet sees a successful ping.
     */
    private boolean isConnect;

    /**
     * Public because the WebView client in BYTools calls show on it when a load fails.
     */
    public AlertDialog.Builder builder;

    /**
     * The dialog is built before BYTools and the WebView are set up, so it exists before any page
     * can report an error. InitBYTools must also precede requestMainScreen, because InitWebView
     * depends on the activity stored there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//去顶部状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//禁止灭屏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);         //全屏属性，若要全屏显示，调用本方法
        WindowManager.LayoutParams params=getWindow().getAttributes();                                     //获取窗体属性
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;          //隐藏NavigationBar
        getWindow().setAttributes(params);//隐藏虚拟按键


        //创建AlertDialog
        builder = new AlertDialog.Builder(this);
        // setCancelable(false) means the dialog can only be left through one of its two buttons.
        builder.setTitle("网络连接失败");
        builder.setMessage("连接服务器失败,请确保已连上互联网");
        builder.setCancelable(false);
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reloading sends the page's requests through the cache interception
                        // again.
                        mWebView.reload();
                    }
                });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // System.exit(0) ends the whole process rather than just finishing this
                        // activity.
                        System.exit(0);
                    }
                });


        //加载SDK
        BYTools.getInstance().InitBYTools(MainActivity.this,savedInstanceState);
        //请求首屏
        requestMainScreen();
    }
    /**检测网络是否连接*/
    private void isConnectToNet(){
        // Runs an external ping of two packets, and waitFor blocks the calling thread until it
        // exits. Exit code 0 sets isConnect; any other code shows the failure dialog. If the
        // command cannot run or the wait is interrupted, the exception is only printed and
        // isConnect stays as it was.
        Runtime runtime = Runtime.getRuntime();
            Process process = null;
        try {
            process = runtime.exec("ping -c 2 " + "net-check.example");
            int mPingResult = process.waitFor();
            if (mPingResult == 0) {
                Log.i(TAG, "成功连上网络");
                isConnect=true;
            } else {
                builder.show();
            }
            Log.i(TAG,"Process:"+mPingResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**首屏*/
    private void requestMainScreen()
    {
            // The layout and the WebView are found by resource name through ResourcesUtils rather
            // than R constants. setContentView has to run first, or findViewById finds nothing.
            setContentView(ResourcesUtils.getLayoutID("activity_main", this));
            mWebView = (WebView) findViewById(ResourcesUtils.getID("myWeb", this));

            //WebSettings
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);                                                                             //启用js
            webSettings.setAllowFileAccess(true);                                                                             //允许访问文件
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);                                               //js设置为可打开窗口
            webSettings.setBuiltInZoomControls(true);                                                               //设置为可缩放窗口
            // This turns off only WebView's application cache. Local copies come from the
            // interception installed by InitWebView.
            webSettings.setAppCacheEnabled(false);
            webSettings.setMediaPlaybackRequiresUserGesture(false);                                             //设置允许视频播放无需跳转
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);                                                     //滚动条在Overlay中显示
            mWebView.setBackgroundColor(Color.TRANSPARENT);                                                         //背景透明化
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);






            //调试（仅 debug 构建）
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
            //初始化webview
            BYTools.getInstance().InitWebView(mWebView);


            // Logs the app's cache directory path.
            Log.i(BY_CONSTANTS.BY_TAG, getApplicationContext().getCacheDir().toString());

            // InitWebView has already installed the client, so even this first page request can be
            // served from the local cache.
            mWebView.loadUrl(BuildConfig.gameUrl);



    }


    /**
     * Each call starts a new thread that performs a GET with a 6-second connect timeout. Non-200
     * responses are ignored, and any exception is printed.
     */
    public void RequestUrl(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {

                    URL requestUrl = new URL(url);
                    //打开连接
                    conn = (HttpURLConnection) requestUrl.openConnection();
                    //设置请求方式为get请求（必须大写）
                    conn.setRequestMethod("GET");
                    //设置响应超时
                    conn.setConnectTimeout(6000);
                    //获得状态码
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        //获得服务器响应的流
                        InputStream in = conn.getInputStream();
                        //获得内存输出流对象（内部已经封装了可以自增长的byte[]数组）
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // The body is read fully into memory in chunks of up to 1024 bytes. For
                        // example, a 2500-byte body might arrive as 1024, 1024 and 452 bytes
                        // before read returns -1.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = in.read(buffer)) != -1) {
                            //第一个参数是数组名，第二个是从下标为0开始，第三个是写出数组里面的数据的长度
                            out.write(buffer, 0, len);
                        }
                        in.close();

                        // Missing keys make json.get throw a JSONException, which the catch below
                        // absorbs.
                        JSONObject json = new JSONObject(out.toString());
                        Log.i(BY_CONSTANTS.BY_TAG,"结果"+json.get("ret"));
                        // Comparing the string form accepts both a number and a string. For
                        // example, a body {"ret":1,"url":"..."} and one with "ret":"1" both take
                        // this branch.
                        if(json.get("ret").toString().equals("1")) {
                            json.get("url").toString();
                            Log.i(BY_CONSTANTS.BY_TAG,"结果"+json.get("url"));
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });


                        }

                        //关闭流
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on exception, so the connection is always released.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

        }).start();
    }


    /**
     *              SDK生命周期
     * */
    @Override
    protected void onStart() {
        // Here and in the callbacks below, super runs before BYSDK is notified.
        super.onStart();
        BYSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BYSDK.getInstance().onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BYSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BYSDK.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BYSDK.getInstance().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BYSDK.getInstance().onRestart();
    }

    @Override
    public void onBackPressed() {
        // The default onBackPressed finishes the activity, and BYSDK is told afterwards.
        super.onBackPressed();
        BYSDK.getInstance().onBackPressed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes reach the SDK unchanged, so it can match results to requests it
        // started.
        BYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BYSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BYSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BYSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // BYSDK writes into the same Bundle. On recreation, onCreate passes it back to the SDK
        // through InitBYTools.
        super.onSaveInstanceState(outState);
        BYSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the activity declares it handles; other changes
        // recreate the activity instead.
        super.onConfigurationChanged(newConfig);
        BYSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back key press is consumed and handed to BYSDK.exit, and returning true stops the
        // default handling. Holding the key sends repeated ACTION_DOWN events, each of which calls
        // exit. All other keys go to the default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            BYSDK.getInstance().exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
