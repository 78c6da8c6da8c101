/*
 * Serves a game WebView from a local cache when a copy exists and from the network otherwise. A
 * lazily created shared instance first receives the activity in InitBYTools, which starts the SDK
 * and the cache manager. InitWebView must come after that, because both the JavaScript bridge and
 * the error handler use the stored activity. For each request the client asks the cache manager
 * for a stream, maps the URL's type to a MIME type, and either answers with that stream or returns
 * null so WebView fetches it.
 */
package com.alvovel.plugin.Tools;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvovel.plugin.SDK.BYSDK;
import com.alvovel.plugin.SDK.SDKJS;
import com.alvovel.txd.MainActivity;
import com.alvovel.zjxj.BuildConfig;

import java.io.IOException;
import java.io.InputStream;

public class BYTools {
    /**
     * Set only by InitBYTools and null until then.
     */
    private MainActivity _activity;
    private static BYTools byTools;

    /**
     * Obtained when the shared instance is built on the first getInstance call, which happens
     * before InitBYTools initializes the cache manager.
     */
    BYCacheManager cacheManager = BYCacheManager.getInstance();
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BYTools getInstance() {
        if (byTools == null)
        {
            byTools = new BYTools();
        }
        return byTools;
    }
    /**
     * The SDK is initialized before local data management. savedInstanceState is passed on as
     * received, so after recreation the SDK gets the Bundle that onSaveInstanceState filled.
     */
    public void InitBYTools(MainActivity context , Bundle savedInstanceState){
        _activity=context;
        //初始化SDK
        BYSDK.getInstance().initBYSDK(_activity, savedInstanceState);
        //初始化本地数据管理
        BYCacheManager.getInstance().InitBYCacheManager(_activity);
    }



    public void InitWebView(WebView webView)
    {
        //设置js接口上下文
        webView.addJavascriptInterface(new SDKJS(webView,_activity), "alvovelNative");

        //WebViewClient
        webView.setWebViewClient(new WebViewClient()
        {
            // Runs for each resource the page loads. Returning null makes WebView perform its
            // normal network request.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
            {
                String url = request.getUrl().toString();
                // A null stream means nothing local is available for this URL.
                InputStream inputStream=cacheManager.needToIntercept(url);
                if ( inputStream == null){
                    BYCacheLog("使用服务器资源"+request.getUrl().toString()); return null;
                }else {
                    String extension=BYCacheManager.getInstance().getTypeWithURL(url);
                    // Every branch below assigns mime, so this starting value is always replaced.
                    // For example, a type of png yields image/png, while an unlisted type such as
                    // mp3 reaches the final else and yields an empty string.
                    String mime="text/plain";

                    if(extension.equals("html")){
                        mime="text/html";
                    }else if(extension.equals("jpg")){
                        mime="image/jpeg";
                    }else if(extension.equals("data")){
                        mime="application/octet-stream";
                    }else if(extension.equals("png")){
                        mime="image/png";
                    }else if(extension.equals("json")){
                        mime="text/plain";
                    }else if(extension.equals("js")){
                        mime="application/x-javascript";
                    }else if(extension.equals("txt")){
                        mime="text/plain";
                    }else{
                        mime="";
                    }

                    // An empty MIME type means the cached copy is not used. The stream is closed
                    // here because nothing reads it once null is returned.
                    if(mime.equals("")){
                        BYCacheLog("不匹配类型  "+ extension + ",使用服务器资源");
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                    //使用本地缓存的资源流作为响应
                    return new WebResourceResponse(mime,"UTF-8",inputStream);}
            }

            // This and the next three overrides only call the default behaviour.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }


            @Override
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view, url);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale)
            {
                super.onScaleChanged(view, oldScale, newScale);
            }

            // Shows the activity's non-cancelable retry/exit dialog for each reported load error.
            // Retry reloads the page, so a persistent failure brings the dialog back.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                Log.d("BY--------",errorCode + "Mất kết nối");
                _activity.builder.show();
            }

            // Returning false keeps every navigation inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });
    }




    public void BYLog(String tile)
    {
        // Reads BuildConfig.showLog directly, the same flag IS_SHOW_LOG copies, so all four
        // helpers switch on and off together. Null messages are dropped.
        if(tile!=null&& BuildConfig.showLog)
        {
            Log.d(BY_CONSTANTS.BY_TAG,tile);
        }
    }
    public void BYCacheLog(String title)
    {
        if(title!=null&& BY_CONSTANTS.IS_SHOW_LOG)
        {
            Log.d(BY_CONSTANTS.BY_CACHE_TAG,title);
        }
    }
    public void BYObbLog(String title)
    {
        if(title!=null&& BY_CONSTANTS.IS_SHOW_LOG)
        {
            Log.d(BY_CONSTANTS.BY_OBB_TAG,title);
        }
    }
    public void BYPreLoadingLog(String title)
    {
        if(title!=null&& BY_CONSTANTS.IS_SHOW_LOG)
        {
            Log.d(BY_CONSTANTS.BY_PRELOADING_TAG,title);
        }
    }




}
