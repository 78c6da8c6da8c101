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

import com.fensatia.gamesdk.net.config.UrlConfig;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Same flow as FensatiaNoPUWebActivity, with two differences. An alipays path shows a fixed agreement
 * page, and onPageStarted checks mPath rather than the page URL.
 */
public class FensatiaWebActivity extends Activity{

    private WebView mWebView;
    private final String PAY_URL = "pay_url";
    /**
     * Holds the raw pay_url extra for the life of the activity. The client below reads it on every
     * page start, not just at load time.
     */
    public String mPath;
    public boolean isWinxin;
    public boolean isAliPay;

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

        mWebView = findViewById(BzUtils.addRInfo(this,"id","fensatia_wb_pay"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS );
        //支持 localStorage 和 sessionStorage
        mWebView.getSettings().setDomStorageEnabled(true);

        // A path beginning with "alipays" is not loaded itself: the WebView shows the agreement
        // page built by UrlConfig.url, and the Alipay link is launched from onPageStarted when
        // that page starts. A path beginning with "alipay" but not "alipays" is loaded directly.
        if (mPath.startsWith("alipays")){
            mWebView.loadUrl(UrlConfig.url("https://oversea.gamesdk.example/sdk/agreement"));
        }else {
            mWebView.loadUrl(mPath);
        }

        Log.e("GameSdk",mPath);
        mWebView.setWebViewClient(new WebViewClient()
         {
             @Override
             public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Because this tests mPath and not url, every page start re-launches the same
                // Alipay link while mPath is one. When Alipay is installed, the first launch
                // finishes the activity. Otherwise the intent fires again on each new page.
                if (mPath.startsWith("alipays:") || mPath.startsWith("alipay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mPath)));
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
                if (url.startsWith("weixin:")){
                    if (isWinxin){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        finish();
                    }else {
                        // The toast is shown and the activity closes at once, so the user returns
                        // to the screen that opened the payment.
                        ToastUtil.showShort(FensatiaWebActivity.this,"请安装微信后再尝试支付");
                        finish();
                    }
                }else if (url.startsWith("upwrp://")) {
                 try {
                     Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                     startActivity(intent);
                     finish();
                 } catch (Exception e) {
                     return false;
                 }
                }else {
                     // Other links are loaded by hand so that the Referer header is sent. The true
                     // returned below keeps the WebView from loading them again.
                     Map<String, String> extraHeader = new HashMap<String, String>();
                     extraHeader.put("Referer", "http://gamesdk.example");
                     view.loadUrl(url,extraHeader);
                 }
                return true;
            }
        });
    }
}
