package com.fensatia.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FensatiaNoPUWebActivity extends Activity{

    private WebView mWebView;
    private final String PAY_URL = "pay_url";
    private String mPath;
    /**
     * Both flags are read once in onCreate and are not updated if the app is installed while the
     * page is open.
     */
    private boolean isWinxin;
    private boolean isAliPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BzUtils.addRInfo(this,"layout","fensatia_webview_pay"));
        mPath = getIntent().getStringExtra(PAY_URL);
        Log.d("GameSdk","url: "+ mPath);
        isWinxin = BzUtils.isWxInstall(this);
        isAliPay = BzUtils.checkAliPayInstalled(this);
        initWebView();
    }

    private void initWebView(){
        mWebView = (WebView) findViewById(BzUtils.addRInfo(this,"id","fensatia_wb_pay"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS );
        //支持 localStorage 和 sessionStorage
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.loadUrl(mPath);
        Log.e("GameSdk",mPath);
        mWebView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                Log.i("onPageStarted",url);

                // This tests the URL of the page that is starting. "alipays:" already starts with
                // "alipay", so the second test alone would match both prefixes.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {

                        try {
                            // The intent is started whether or not Alipay was detected, but the
                            // page closes only when it was. If no app handles the link, the
                            // exception is printed and the page stays open.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            if (isAliPay){
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }

            }



            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url){
                Log.d("GameSdkPay","url: "+ url);
                // A weixin: link always closes the activity, either after handing the link to
                // WeChat or after a toast asking the user to install it.
                if (url.startsWith("weixin:")){
                    if (isWinxin){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        finish();
                    }else {
                        ToastUtil.showShort(FensatiaNoPUWebActivity.this,"请安装微信后再尝试支付");
                        finish();
                    }
                }else if (url.startsWith("upwrp://")){
                    Intent intent = null;
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    // Any other URL, http(s) included, is loaded by hand so that a Referer header
                    // can be attached. Returning true below stops the WebView from loading it a
                    // second time.
                    Map<String, String> extraHeader = new HashMap<String, String>();
                    extraHeader.put("Referer", "http://gamesdk.example");
                    view.loadUrl(url,extraHeader);
                }
                return true;
            }
        });
    }
}
