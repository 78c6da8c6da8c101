/*
 * Checks the two pay activities against the local server. Each loads its pay_url extra into the
 * fensatia_wb_pay WebView, loads http links in place with a fixed Referer header, and hands weixin
 * and upwrp links to another app, finishing itself. Until the WeChat package is installed, a
 * weixin link shows a toast and finishes the activity without starting anything. An alipays
 * pay_url starts a VIEW intent for that address once a page starts loading. The two activities
 * differ only in which address their WebView first loads in that case.
 */
package com.fensatia.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensatia.gamesdk.SdkTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** S13: the pay pages load their address and hand the pay apps' links out. */
public class PayWebTest extends SdkTest {

    private WebView web;

    /**
     * setup drives the activity through create, start and resume, then the WebView is looked up by
     * resource name, so web always refers to the latest activity's view.
     */
    private Activity open(Class<? extends Activity> type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("pay_url", url);
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        web = a.findViewById(a.getResources().getIdentifier("fensatia_wb_pay", "id", a.getPackageName()));
        return a;
    }

    private WebViewClient client() {
        return shadowOf(web).getWebViewClient();
    }

    /** Follows a link on the page; gives the address handed to another app, or null. */
    private String follow(Activity a, String link) {
        // The client must take over every link followed here, whether it then loads the link
        // itself or hands it out.
        assertTrue(client().shouldOverrideUrlLoading(web, link));
        Intent out = shadowOf(a).getNextStartedActivity();
        // Only the next started activity is read, and null means no outside app was started for
        // the link.
        return out == null ? null : out.getData().toString();
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with the shadow PackageManager, so package lookups in activities
        // opened afterwards find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private void handsLinksOut(Class<? extends Activity> type, String alipayPageLoads) {
        // The double slash matches the raw path that the server's handler rewrites to /order/pay.
        String page = server.base() + "//order/pay?paytype=wxpay&order_id=1";
        Activity a = open(type, page);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());
        assertNull(follow(a, server.base() + "/next"));
        assertEquals(server.base() + "/next", shadow.getLastLoadedUrl());
        // In-page loads must carry this fixed Referer value.
        assertEquals("http://gamesdk.example", shadow.getLastAdditionalHttpHeaders().get("Referer"));
        assertFalse(a.isFinishing());
        // With no WeChat installed, the weixin link starts nothing, shows the install toast and
        // finishes the activity.
        assertNull(follow(a, "weixin://wap/pay?prepayid=1"));
        assertTrue(toastIs("请安装微信后再尝试支付"));
        assertTrue(a.isFinishing());

        // With both pay apps installed, each link now opens an outside app. A fresh activity is
        // opened for each link because every successful hand-out finishes the current one.
        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        a = open(type, page);
        assertEquals("weixin://wap/pay?prepayid=1", follow(a, "weixin://wap/pay?prepayid=1"));
        assertTrue(a.isFinishing());
        a = open(type, page);
        assertEquals("upwrp://pay?tn=1", follow(a, "upwrp://pay?tn=1"));
        assertTrue(a.isFinishing());

        String ali = "alipays://platformapi/startapp?saId=10000007";
        a = open(type, ali);
        // A null alipayPageLoads means the WebView loads the alipays address itself; otherwise the
        // given address is loaded in its place.
        assertEquals(alipayPageLoads == null ? ali : alipayPageLoads, shadowOf(web).getLastLoadedUrl());
        // onPageStarted is called directly with the last loaded address, and the activity must
        // answer by starting a VIEW intent for the original alipays address and finishing.
        client().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        Intent out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse(ali), out.getData());
        assertTrue(a.isFinishing());
    }

    @Test
    public void webActivityHandsLinksOut() {
        // For this activity, an alipays pay_url makes the WebView load the server's agreement
        // page.
        handsLinksOut(FensatiaWebActivity.class, server.base() + "/sdk/agreement");
    }

    @Test
    public void noPuWebActivityHandsLinksOut() {
        // For this activity, the WebView loads the alipays address itself.
        handsLinksOut(FensatiaNoPUWebActivity.class, null);
    }
}
