/*
 * Sends JSON bodies by POST through one shared OkHttp client and hands the decoded reply to a
 * BzHttpCallback. On a 200 response, the body is stripped of U+FEFF and parsed by Gson into the
 * type argument of the callback's first interface, and onSuccess is posted through
 * BzSDK.runOnMainThread. Transport errors, non-200 codes and parse failures go to onFailed on
 * OkHttp's callback thread instead.
 */
package com.fensatia.gamesdk.net;

import android.util.Log;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.config.UrlConfig;
import com.fensatia.gamesdk.utils.LogUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/*
 * Des : http data interaction
 */

public class BzHttpUtil {
    /**
     * Declared volatile so that the double-checked lock in getInstance cannot publish a partly
     * built instance.
     */
    private static volatile BzHttpUtil instance;
    private OkHttpClient mOkHttpClient;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


    private BzHttpUtil() {
        // Connecting gives up after 6 s, reading after 20 s and writing after 60 s, and every post
        // shares these limits.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(6, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
    }

    public static BzHttpUtil getInstance() {
        if (instance == null) {
            synchronized (BzHttpUtil.class) {
                if (instance == null) {
                    instance = new BzHttpUtil();
                }
            }
        }
        return instance;
    }



    /**
     * url is a path that is appended to the fixed host and passed through UrlConfig.url. The
     * method returns at once, and the result arrives only through the callback.
     */
    public <T> void post(final String url, String json, final BzHttpCallback<T> callback) {
        Log.d("post", "url :" + "https://oversea.sdkhost.example/" + url);
        RequestBody body = RequestBody.create(JSON, json);
        final Request request = new Request.Builder()
                .url(UrlConfig.url("https://oversea.sdkhost.example/" + url))
                .post(body)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils.d("post", "exception： " + e.toString());
                // This runs on OkHttp's thread rather than through runOnMainThread, so callbacks
                // that touch the UI here must switch threads themselves.
                callback.onFailed(e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // the body can be read once: the catch below hands on what was read
                String resp = null;
                try {
                    Log.e("gamesdk", "url :" + url + " response code： " + response.code());
                    resp = response.body().string();
                    // the server may prefix the json with \ufeff, which has to be stripped
                    resp = BzHttpUtil.formatString(resp);
                    Log.e("post", "url :" + url + " response： " + resp);
                    // json解析异常，当收到响应时，code 也不一定是200，所以code不是200时不作json解析
                    if (response.code() != 200) {
                        //json解析失败或者 服务器返回错误代码时，客户端在对应的callback处理
                        callback.onFailed(resp);
                        return;
                    }
                    //获取T的真实类型（获取接口上泛型类型的 class 文件，请注意此处要与 getGenericSuperclass 方法区分）
                    Type type = callback.getClass().getGenericInterfaces()[0];
                    //getActualTypeArguments 方法返回Type类型数组，因为可能有多个泛型类型，此处只有一个T且取第一个值
                    Type resultType = ((ParameterizedType) type).getActualTypeArguments()[0];
                    // The cast to Class means T must be a plain class. A parameterized T, or a
                    // callback whose first interface carries no type argument (such as a lambda),
                    // throws ClassCastException, and the catch turns that into onFailed with the
                    // body.
                    final T t = (T) new Gson().fromJson(resp, (Class) resultType);
                    // Gson returns null for an empty body, so toString then throws and the catch
                    // reports onFailed with the body text.
                    LogUtils.d("post", "t： " + t.toString());
                    BzSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(t);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Once the body has been read, its text is what gets reported. Only failures
                    // that happen before the read, such as a missing body, report the exception
                    // text instead.
                    callback.onFailed(resp != null ? resp : e.toString());
                }
            }
        });
    }

    private static String formatString(String results) {
        if (results == null) {
            return results;
        }
        // replaceAll treats its argument as a regex, so it removes every U+FEFF in the text, not
        // only a leading one.
        results = results.replaceAll("\uFEFF", "");
        return results;
    }

    public void get() {

    }


    /**
     * If the TLS context cannot be obtained or initialised, the exception is swallowed and null is
     * returned, so callers need a null check.
     */
    public SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // default trust managers of the platform
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }
}
