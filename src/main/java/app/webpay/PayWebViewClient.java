package app.webpay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class PayWebViewClient extends WebViewClient {

    public final FensatiaWebActivity activity;

    public PayWebViewClient(FensatiaWebActivity activity) {
        this.activity = activity;
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Tests activity.mPath, not the started url, so any page start jumps out while mPath has
        // an Alipay scheme.
        final String url2 = activity.mPath;
        if ((url2.startsWith("alipays:") || url2.startsWith("alipay"))) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url2));
                activity.startActivity(intent);
                if (activity.isAliPay){
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("demoPay", "url: " + url);
        // When isWinxin is false a toast is shown instead of the intent, and the activity finishes
        // in both cases.
        if (url.startsWith("weixin:")) {
            if (activity.isWinxin) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                activity.startActivity(intent);
            } else {
                ToastUtil.showShort(activity, "请安装微信后再尝试支付");
            }
            activity.finish();
        } else if (url.startsWith("upwrp://")) {
            // If no app can handle the link, startActivity throws, and returning false lets the
            // WebView load the URL itself.
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                activity.startActivity(intent);
                activity.finish();
            } catch (Exception e) {
                return false;
            }
        } else {
            // Returning true after loadUrl stops the WebView from loading the same URL again
            // without the header.
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "http://game.example");
            view.loadUrl(url, extraHeaders);
        }
        return true;
    }
}
