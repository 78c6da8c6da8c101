/*
 * Robolectric tests of the game shell activity. Each test starts it, waits for the SDK's init
 * data, then plays the page's part by calling the SDKJS object the WebView was given under the
 * name alvovelNative. SDK dialogs are found by fragment tag and driven through views looked up by
 * resource name. Results are read back as the last javascript: URL loaded into the WebView, as the
 * requests the test server recorded, or as the dialogs the shell shows. Each login registers its
 * own account name, so each test has its own token and uid.
 */
package com.alvovel.txd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.webkit.WebView;

import com.alvovel.plugin.SDK.SDKJS;
import com.alvovel.zjxj.BuildConfig;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.oversea.demo.DemoTest;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.SdkTest;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.connect.BzControlCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

public class ShellTest extends SdkTest {

    /**
     * Waits until BzBaseInfo.gData is set by the SDK's init answer, so every test starts after
     * init.
     */
    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> BzBaseInfo.gData != null);
        return a;
    }

    /** The bridge object the WebView was given, as the page's JS calls it. */
    private static SDKJS bridge(MainActivity a) {
        return (SDKJS) shadowOf(a.mWebView).getJavascriptInterface("alvovelNative");
    }

    /** The game's login through the bridge: the SDK's login dialog, account register. Returns the token. */
    private static String login(MainActivity a, String name) {
        // Empty JSON arguments; idle() runs the main looper's queued work so the dialog fragment
        // is added before the lookup.
        bridge(a).login("{}");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag("loginDialog");
        // The fields live in the dialog's own window, not the activity's layout.
        View v = d.getDialog().getWindow().getDecorView();
        ((RadioButton) v.findViewById(id(a, "fensatia_rb_account_login"))).setChecked(true);
        ((EditText) v.findViewById(id(a, "fensatia_et_register_account"))).setText(name);
        ((EditText) v.findViewById(id(a, "fensatia_et_register_password"))).setText("secret1");
        // Registers with the account option checked; the result comes back asynchronously as a
        // loginCallBack URL loaded into the WebView.
        v.findViewById(id(a, "fensatia_btn_register")).performClick();
        // String.valueOf keeps a null last URL from throwing while polling.
        await(() -> String.valueOf(shadowOf(a.mWebView).getLastLoadedUrl()).startsWith("javascript:AKSDK.loginCallBack"));
        return BzBaseInfo.gUser.getToken();
    }

    /**
     * Resolved by name at run time; 0 if the package has no such id.
     */
    private static int id(MainActivity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** Records what the shell asks of WebView content debugging. */
    @Implements(WebView.class)
    public static class DebugSwitch extends ShadowWebView {
        /**
         * Boxed so that null shows the setter was never called; static because the shadowed method
         * is static.
         */
        static Boolean on;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            on = enabled;
        }
    }

    /** G1: fullscreen WebView with the bridge, the SDK inited, gameUrl loaded (prints the screen); no page debugging in a release build. */
    @Test
    @Config(shadows = DebugSwitch.class)
    public void startsGame() {
        MainActivity a = start();
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // FALSE rather than null: the shell called the setter and switched debugging off.
        assertEquals(Boolean.FALSE, DebugSwitch.on);
        WebView web = a.mWebView;
        assertEquals("myWeb", a.getResources().getResourceEntryName(web.getId()));
        assertTrue(shadowOf(web).getJavascriptInterface("alvovelNative") instanceof SDKJS);
        assertEquals(BuildConfig.gameUrl, shadowOf(web).getLastLoadedUrl());
        // Prints the view tree with DemoTest.describe for whoever reads the test output.
        System.out.println("Game shell screen:\n" + DemoTest.describe(a.getWindow().getDecorView(), "")
                + "WebView loaded: " + shadowOf(web).getLastLoadedUrl());
    }

    /** G2: the game's login gets the SDK's checked token back in the WebView. */
    @Test
    public void loginGivesTokenToGame() {
        MainActivity a = start();
        String token = login(a, "shell01");
        // The token in the callback is the one the SDK keeps in BzBaseInfo.gUser.
        assertEquals("javascript:AKSDK.loginCallBack(true,{\"game_channel_id\":\"1006810355\",\"token\":\"" + token + "\"})",
                shadowOf(a.mWebView).getLastLoadedUrl());
    }

    /** G3: the game's role calls post role/report with the role's fields; a field missing posts nothing. */
    @Test
    public void roleCallsReportRole() {
        MainActivity a = start();
        login(a, "shell03");
        // Single-quoted JSON with %s for the level, so the same role is sent at levels 1, 7 and 8.
        String role = "{'serverId':'3','serverName':'S3','roleId':'r9','roleName':'Hero','roleLevel':'%s',"
                + "'moneyNum':'50','roleCreateTime':'1700000000','vipLevel':'2'}";
        bridge(a).createRole(String.format(role, 1));
        String uid = String.valueOf(BzSDK.getInstance().getUser().getUid());
        // Matching uid and rtype makes sure the report seen is this user's create call.
        await(() -> server.lastAsked("/role/report") != null && uid.equals(server.lastAsked("/role/report").get("uid"))
                && "create".equals(server.lastAsked("/role/report").get("rtype")));
        bridge(a).enterToGame(String.format(role, 1));
        await(() -> "login".equals(server.lastAsked("/role/report").get("rtype")));
        bridge(a).levelUpdate(String.format(role, 7));
        await(() -> "lvup".equals(server.lastAsked("/role/report").get("rtype")));
        Map<String, String> sent = server.lastAsked("/role/report");
        // Shows the field mapping: serverId to cp_server_id, serverName to cp_server_name, roleId
        // to role_id, roleName to role_name, roleLevel to level, vipLevel to vip_lv, moneyNum to
        // gold.
        assertEquals("3 S3 r9 Hero 7 2 50", String.join(" ", sent.get("cp_server_id"), sent.get("cp_server_name"),
                sent.get("role_id"), sent.get("role_name"), sent.get("level"), sent.get("vip_lv"), sent.get("gold")));
        BzUserExtraData last = BzConnectSDK.getInstance().getExtraData();
        // Renaming vipLevel removes that field; the SDK's stored extra data stays the same object,
        // so the call went no further.
        bridge(a).levelUpdate(String.format(role, 8).replace("'vipLevel'", "'vip'"));
        assertSame(last, BzConnectSDK.getInstance().getExtraData());
    }

    /** G4: the game's pay places the order and shows the SDK's pay dialog (real name done first). */
    @Test
    public void payShowsPayDialog() {
        MainActivity a = start();
        login(a, "shell04");
        // Real-name registration is done first, through the bind card dialog.
        BzAPI.getInstance().realNameRegister(a);
        shadowOf(Looper.getMainLooper()).idle();
        View v = ((DialogFragment) a.getFragmentManager().findFragmentByTag("bindCardDialog")).getDialog().getWindow().getDecorView();
        ((EditText) v.findViewById(id(a, "fensatia_et_bind_card_name"))).setText("张三");
        ((EditText) v.findViewById(id(a, "fensatia_et_bind_card_number"))).setText("11010519491231002X");
        v.findViewById(id(a, "fensatia_btn_bind_card")).performClick();
        await(() -> toastIs("实名认证成功"));
        bridge(a).pay("{'Price':'6','RoleId':'r9','RoleName':'Hero','RoleLevel':'7','ServerId':'3','ServerName':'S3',"
                + "'ProductName':'60 gems','ProductDesc':'gems','VipLevel':'2','OrderID':'cp-1','ProductId':'p60','Extension':'x'}");
        // The pay dialog shows once the order has been placed, and the order keeps the game's
        // ProductId.
        await(() -> a.getFragmentManager().findFragmentByTag("payDialog") != null);
        assertEquals("p60", BzControlCenter.getInstance().getOrder().getProduct_id());
    }

    /** G5: an SDK logout tells the game. */
    @Test
    public void logoutTellsGame() {
        MainActivity a = start();
        login(a, "shell05");
        bridge(a).logout();
        // The bridge's logout ends with the shell calling the page's AKSDK.logout().
        await(() -> "javascript:AKSDK.logout()".equals(shadowOf(a.mWebView).getLastLoadedUrl()));
    }

    /** G6: back asks whether to leave the game. */
    @Test
    public void backAsksToExit() {
        MainActivity a = start();
        // true means the activity consumed the back key.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗?", shadowOf(d).getMessage());
        assertEquals("继续游戏", d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("退出游戏", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The positive button keeps playing: the dialog closes and the activity is not finishing.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
    }

    /** G7: a page error offers retry (reloads) or exit. */
    @Test
    public void pageErrorOffersRetry() {
        MainActivity a = start();
        // WebViewClient.ERROR_HOST_LOOKUP (-2) on the game URL, through the four-argument
        // callback.
        shadowOf(a.mWebView).getWebViewClient().onReceivedError(a.mWebView, -2, "net::ERR_NAME_NOT_RESOLVED", BuildConfig.gameUrl);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败", shadowOf(d).getTitle());
        assertEquals("退出", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // Positive is retry; idle() runs the click's work so the single reload is recorded.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(a.mWebView).getReloadInvocations());
    }
}
