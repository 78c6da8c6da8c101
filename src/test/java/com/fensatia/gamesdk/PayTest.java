package com.fensatia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensatia.game.oversea.demo.MainActivity;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.gamesdk.net.bean.OrderData;
import com.fensatia.gamesdk.utils.ImageAsyncLoader;

import app.dialog.DiscountAlipayCallback;
import app.dialog.DiscountPayDialog;
import app.imageutil.ImageDownloadTask;
import app.imageutil.ImageDownloader;
import app.login.PayManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** S12: pay from the demo's button and BzAPI.pay, against the server stand-in. */
public class PayTest extends SdkTest {
    private MainActivity a;

    @After
    public void resetServer() {
        server.setDiscount(1f);
        server.setBindIdcard(2);
        server.setChannelProduct(null, null);
    }

    private void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> toastIs("初始化成功"));
        shadowOf(a).getNextStartedActivityForResult(); // the permission request
    }

    private int id(String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** The dialog with this tag once its view is made. */
    private DialogFragment shown(String tag) {
        await(() -> a.getFragmentManager().findFragmentByTag(tag) != null
                && a.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    private static String text(DialogFragment d, String id) {
        return ((TextView) d.getView().findViewById(d.getResources().getIdentifier(id, "id", d.getActivity().getPackageName())))
                .getText().toString();
    }

    /** Registers a new account through the demo's login dialog; the token check logs it in. */
    private void login(String name) {
        a.findViewById(id("bt_login")).performClick();
        DialogFragment d = shown("loginDialog");
        ((RadioGroup) d.getView().findViewById(id("fensatia_rg_title"))).check(id("fensatia_rb_account_login"));
        ((EditText) d.getView().findViewById(id("fensatia_et_register_account"))).setText(name);
        ((EditText) d.getView().findViewById(id("fensatia_et_register_password"))).setText("secret1");
        d.getView().findViewById(id("fensatia_btn_register")).performClick();
        await(() -> BzSDK.getInstance().hadLogin());
    }

    /** The demo's onPayResult logs the code it got. */
    private static boolean gameGot(int code) {
        return ShadowLog.getLogsForTag("fensatia").stream().anyMatch(l -> l.msg.equals("code: " + code));
    }

    /** Clicks the dialog's pay button and returns from the pay page it opens; gives that page's address. */
    private String payAndReturn(DialogFragment dialog) {
        dialog.getView().findViewById(id("fensatia_btn_pay")).performClick();
        await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FensatiaWebActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        return started.intent.getStringExtra("pay_url");
    }

    /** Pay before login: 请先登录, and neither the auth check nor the order is posted. */
    private void payNeedsLogin() {
        int checks = server.asked("/sdk/checkOrder"), orders = server.asked("/order/andplace");
        a.findViewById(id("bt_pay")).performClick();
        await(() -> toastIs("请先登录"));
        assertNull(BzControlCenter.getInstance().getPayParams());
        assertEquals(checks, server.asked("/sdk/checkOrder"));
        assertEquals(orders, server.asked("/order/andplace"));
    }

    /** S12: auth check, order, pay dialog with its channels, pay page, order query -> onPayResult. */
    @Test
    public void paysFromTheDemo() {
        start();
        payNeedsLogin(); // bind_idcard 2: AUTH_SWITCH on
        login("payer01");
        a.findViewById(id("bt_pay")).performClick();
        await(() -> toastIs("根据国家规定，未实名认证的用户无法充值，请先完成实名认证"));
        assertNull(BzControlCenter.getInstance().getPayParams());

        BzAPI.getInstance().realNameRegister(a);
        DialogFragment card = shown("bindCardDialog");
        ((EditText) card.getView().findViewById(id("fensatia_et_bind_card_name"))).setText("张三");
        ((EditText) card.getView().findViewById(id("fensatia_et_bind_card_number"))).setText("11010519491231002X");
        card.getView().findViewById(id("fensatia_btn_bind_card")).performClick();
        await(() -> toastIs("实名认证成功"));

        a.findViewById(id("bt_pay")).performClick();
        DialogFragment pay = shown("payDialog");
        assertEquals("测试角色名", text(pay, "fensatia_tv_pay_role"));
        assertEquals("1.0USD", text(pay, "fensatia_tv_pay_money"));
        ListView list = pay.getView().findViewById(id("fensatia_lv_pay"));
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getView(0, null, list).isSelected());
        // the icon from ico_url, as ImageAsyncLoader hands it on (zoomed to 83dp)
        ImageView icon = adapter.getView(2, null, list).findViewById(id("fensatia_iv_pay"));
        await(() -> icon.getDrawable() != null && icon.getDrawable().getIntrinsicWidth() == ImageAsyncLoader.dip2px(a, 83));

        list.performItemClick(null, 1, 1);
        assertFalse(adapter.getView(0, null, list).isSelected());
        assertTrue(adapter.getView(1, null, list).isSelected());
        pay.getView().findViewById(id("fensatia_pay_iv_service")).performClick();
        assertEquals("如遇到充值问题联系客服QQ：pay_10001",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        String order = BzControlCenter.getInstance().getOrder().getOrder_id();
        String page = payAndReturn(pay);
        assertTrue(page, page.startsWith(server.base() + "//order/pay?paytype=wxpay&order_id=" + order + "&"));
        await(() -> gameGot(11));
        assertFalse(gameGot(10));

        // alipay (the first row): the pay page is the ali_url that the page's JSON returns
        a.findViewById(id("bt_pay")).performClick();
        await(() -> !order.equals(BzControlCenter.getInstance().getOrder().getOrder_id()));
        server.markPaid(BzControlCenter.getInstance().getOrder().getOrder_id());
        assertTrue(payAndReturn(shown("payDialog")).startsWith("alipays://platformapi/startapp?"));
        await(() -> gameGot(10));
    }

    /** S12 rules: login first; no auth check when bind_idcard is not 2; a failed order; discount and pay_change 2. */
    @Test
    public void orderRules() throws Exception {
        server.setBindIdcard(0);
        server.setDiscount(0.8f);
        server.setChannelProduct("6.0", "ch_6");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.alvovel.yyty").applicationInfo.metaData.putString("pay_change", "2");
        start();
        payNeedsLogin(); // AUTH_SWITCH off
        login("payer02");
        BzPayParams zero = new BzPayParams();
        zero.setPrice(0f);
        zero.setProductId("10001");
        BzAPI.getInstance().pay(a, zero);
        await(() -> gameGot(11));
        assertTrue(toastIs("金额错误"));

        // no real name, yet no auth check: the order is placed
        a.findViewById(id("bt_pay")).performClick();
        DialogFragment pay = shown("payDialogDiscount");
        assertEquals("6.0元", text(pay, "fensatia_tv_pay_money"));
        assertEquals("4.80元", text(pay, "fensatia_tv_pay_actual_amount"));
        assertEquals("ch_6", BzControlCenter.getInstance().getPayParams().getProductId());

        // alipay (the first row) for an order the server no longer knows: an error reply without data
        long failed = ShadowLog.getLogsForTag("fensatia").stream().filter(l -> l.msg.equals("code: 11")).count();
        java.lang.reflect.Field orderId = OrderData.class.getDeclaredField("order_id");
        orderId.setAccessible(true);
        orderId.set(BzControlCenter.getInstance().getOrder(), "BZ-gone");
        pay.getView().findViewById(id("fensatia_btn_pay")).performClick();
        await(() -> toastIs("支付地址错误") && a.getFragmentManager().findFragmentByTag("payDialogDiscount") == null);
        await(() -> ShadowLog.getLogsForTag("fensatia").stream().filter(l -> l.msg.equals("code: 11")).count() > failed);

        // the twin's discount dialog (app.*): an alipay answer without data is refused, no crash
        PayManager.getInstance().orderData = BzControlCenter.getInstance().getOrder();
        PayManager.getInstance().payParams = BzControlCenter.getInstance().getPayParams();
        DiscountPayDialog twin = new DiscountPayDialog();
        twin.show(a.getFragmentManager(), "twinPayDialog");
        shown("twinPayDialog");
        Response answer = new OkHttpClient().newCall(new Request.Builder()
                .url(server.base() + "/order/pay?paytype=alipay&order_id=none").build()).execute();
        new DiscountAlipayCallback(twin).onResponse(null, answer);
        await(() -> toastIs("支付地址错误") && !twin.isAdded());
    }

    /** S12 icons through the twin loader (app.*): a failed download leaves no file taken for the icon. */
    @Test
    public void twinIconFailureNotCached() {
        Context c = RuntimeEnvironment.getApplication();
        new ImageDownloadTask(new ImageDownloader(), c, server.base() + "/ico/none.png", new Handler(Looper.getMainLooper())).run();
        assertFalse(new File(c.getCacheDir(), "none.png").exists());
    }
}
