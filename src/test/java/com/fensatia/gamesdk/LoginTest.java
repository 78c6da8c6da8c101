package com.fensatia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensatia.game.oversea.demo.MainActivity;
import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.service.OnlineService;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.BzAccountUtils;
import com.fensatia.gamesdk.utils.BzLoginUtil;

import app.config.AppConfig;
import app.dialog.LoginChildDialog;
import app.dialog.SaveScreenshotDialog;
import app.login.LoginFlow;
import app.login.LoginManager;
import app.login.OAuthLoginCallback;
import app.sdk.core.SdkListener;
import app.sdk.core.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Login jobs S1-S7, each from the demo's start against the server stand-in. */
public class LoginTest extends SdkTest {
    /** What the game heard: "onLoginResult 4", "onRegister 39", ... */
    protected final List<String> heard = new ArrayList<>();
    protected BzToken token;
    protected MainActivity demo;
    protected ActivityController<MainActivity> controller;

    @Before
    public void resetFlags() {
        BzConstants.AUTH_SWITCH = BzConstants.IS_RESTART = BzConstants.NEED_AUTH = false;
        BzConstants.SHOW_WARMING_DIALOG = false;
        BzConstants.HAVE_TIME = true;
        BzConstants.SHOWING_TYPE = BzConstants.LOGIN_TYPE = 0;
        BzConstants.BIND_CARD_DIALOG = null;
        // external storage mounted: only then are the saved-accounts file and the screenshots written
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The demo started, its permission granted and the SDK initialised; the game's results recorded. */
    protected MainActivity startDemo() throws Exception {
        demo = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        demo.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> toastIs("初始化成功"));
        Field f = BzConnectSDK.class.getDeclaredField("listener");
        f.setAccessible(true);
        BzInitListener game = (BzInitListener) f.get(BzConnectSDK.getInstance());
        f.set(BzConnectSDK.getInstance(), Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{BzInitListener.class}, (p, m, args) -> {
                    heard.add(m.getName() + (args != null && args[0] instanceof Integer ? " " + args[0] : ""));
                    if (args != null && args.length > 1 && args[1] instanceof BzToken) token = (BzToken) args[1];
                    return m.invoke(game, args);
                }));
        return demo;
    }

    protected void click(String button) {
        demo.findViewById(id(button)).performClick();
    }

    protected int id(String name) {
        return demo.getResources().getIdentifier(name, "id", demo.getPackageName());
    }

    protected DialogFragment dialog(String tag) {
        return (DialogFragment) demo.getFragmentManager().findFragmentByTag(tag);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(Fragment f, String name) {
        return (T) f.getView().findViewById(id(name));
    }

    protected void type(Fragment f, String name, String text) {
        ((EditText) view(f, name)).setText(text);
    }

    protected void tap(Fragment f, String name) {
        view(f, name).performClick();
    }

    protected String text(Fragment f, String name) {
        return ((TextView) view(f, name)).getText().toString();
    }

    protected long count(String result) {
        return heard.stream().filter(result::equals).count();
    }

    /** A new account name of 11 characters. */
    protected static String newName() {
        return String.format("u%010d", System.nanoTime() % 10_000_000_000L);
    }

    /** The demo's login button: the first login dialog, on phone login. */
    protected DialogFragment openLogin() {
        click("bt_login");
        await(() -> dialog("loginDialog") != null);
        return dialog("loginDialog");
    }

    /** The first login dialog's account tab: the register form. */
    protected DialogFragment openRegister() {
        DialogFragment login = openLogin();
        ((RadioGroup) view(login, "fensatia_rg_title")).check(id("fensatia_rb_account_login"));
        return login;
    }

    /** Registers name through the login dialog; the game is told of the login. */
    protected void register(String name, String pwd) {
        DialogFragment login = openRegister();
        type(login, "fensatia_et_register_account", name);
        type(login, "fensatia_et_register_password", pwd);
        tap(login, "fensatia_btn_register");
        long logins = count("onLoginResult 4");
        await(() -> count("onLoginResult 4") > logins);
    }

    /** Row i of the saved-accounts drop-down last opened: the account, then its delete button. */
    protected ViewGroup savedRow(int i) {
        ListView list = (ListView) shadowOf(demo.getApplication()).getLatestPopupWindow().getContentView();
        return (ViewGroup) list.getAdapter().getView(i, null, list);
    }

    /** S1: phone number, SMS code with the button counting down, then login. */
    @Test
    public void phoneLogin() throws Exception {
        startDemo();
        DialogFragment login = openLogin();
        type(login, "fensatia_et_phone_number", "13912340001");
        tap(login, "fensatia_btn_phone_getcode");
        await(() -> toastIs("验证码已发送"));
        Button getCode = view(login, "fensatia_btn_phone_getcode");
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().startsWith("重新获取("));
        type(login, "fensatia_et_phone_code", server.codeFor("13912340001"));
        tap(login, "fensatia_btn_phone_login");
        await(() -> heard.contains("onLoginResult 4"));
        assertEquals("13912340001", token.getUname());
        assertTrue(heard.contains("onRegister 39"));
        assertFalse(login.isAdded());
    }

    /** S1 rules: empty or malformed phone, empty code, unticked agreement: a toast and no request. */
    @Test
    public void phoneLoginRefusesBadInput() throws Exception {
        startDemo();
        DialogFragment login = openLogin();
        String[][] cases = {{"", "1", "手机号不能为空或者不合法"}, {"1380000000", "1", "手机号不能为空或者不合法"},
                {"13800000002", "", "验证码不能为空"}, {"13800000002", "1", "请勾选用户协议"}};
        for (String[] c : cases) {
            type(login, "fensatia_et_phone_number", c[0]);
            type(login, "fensatia_et_phone_code", c[1]);
            ((CheckBox) view(login, "fensatia_phone_cb_agreement")).setChecked(!c[2].equals("请勾选用户协议"));
            tap(login, "fensatia_btn_phone_login");
            assertTrue(c[2], toastIs(c[2]));
        }
        assertEquals(0, BzConstants.LOGIN_TYPE); // set by every login request sent
        assertTrue(login.isAdded());
    }

    /** S2: the saved account filled in, a wrong password refused, the drop-down's pick and delete. */
    @Test
    public void accountLogin() throws Exception {
        startDemo();
        String name = newName();
        register(name, "pass123");
        click("bt_logout");
        await(() -> dialog("switchLoginDialog") != null);
        tap(dialog("switchLoginDialog"), "fensatia_btn_switch_account_login");
        await(() -> dialog("loginDialog") != null);
        DialogFragment login = dialog("loginDialog");
        assertEquals(name, text(login, "fensatia_et_account"));
        assertEquals("pass123", text(login, "fensatia_et_password"));
        type(login, "fensatia_et_password", "wrong1");
        tap(login, "fensatia_btn_login");
        await(() -> heard.contains("onLoginResult 5"));
        assertTrue(toastIs("密码错误"));
        tap(login, "fensatia_iv_login_drop_down");
        savedRow(0).getChildAt(0).performClick();
        assertEquals("pass123", text(login, "fensatia_et_password"));
        tap(login, "fensatia_iv_login_drop_down");
        ((ViewGroup) savedRow(0).getChildAt(1)).getChildAt(0).performClick(); // the delete icon, under its word
        assertTrue(BzLoginUtil.getLoginInfo(demo).isEmpty());
        tap(login, "fensatia_btn_login");
        await(() -> count("onLoginResult 4") == 2);
        assertEquals(name, BzLoginUtil.getLoginInfo(demo).get(0).getU());
        // the saved accounts stay in the app's own storage
        assertFalse(new File(Environment.getExternalStorageDirectory(), "baizedata.txt").exists());
    }

    /** S3: name of 6 to 12 characters and password of 6 or more, then registered and logged in. */
    @Test
    public void accountRegister() throws Exception {
        startDemo();
        DialogFragment login = openRegister();
        String[][] cases = {{"abcde", "pass123", "用户名不能少于6位或者大于12位"},
                {"abcdefghijklm", "pass123", "用户名不能少于6位或者大于12位"}, {"abcdef", "pass1", "密码不能少于6位"}};
        for (String[] c : cases) {
            type(login, "fensatia_et_register_account", c[0]);
            type(login, "fensatia_et_register_password", c[1]);
            tap(login, "fensatia_btn_register");
            assertTrue(c[2], toastIs(c[2]));
        }
        assertEquals(0, BzConstants.LOGIN_TYPE);
        String name = newName();
        type(login, "fensatia_et_register_account", name);
        type(login, "fensatia_et_register_password", "pass123");
        tap(login, "fensatia_btn_register");
        await(() -> heard.contains("onLoginResult 4") && heard.contains("onRegister 39"));
        assertEquals(name, token.getUname());
    }

    /** S4: a new quick account shown with its password, screenshots saved, then the real-name step. */
    @Test
    public void quickLogin() throws Exception {
        startDemo();
        tap(openLogin(), "fensatia_btn_phone_quick");
        await(() -> dialog("quickLoginDialog") != null && heard.contains("onLoginResult 4"));
        DialogFragment quick = dialog("quickLoginDialog");
        assertEquals(token.getUname(), text(quick, "fensatia_tv_quick_account"));
        assertEquals(BzBaseInfo.gUser.getPwd(), text(quick, "fensatia_tv_quick_password"));
        File[] shots = new File(Environment.getExternalStorageDirectory(), "yyty").listFiles();
        assertTrue(shots != null && shots.length > 0 && shots[0].length() > 0);
        tap(quick, "fensatia_btn_enter_game");
        await(() -> dialog("saveScreensDialog") != null);
        // the play-time service, run as Android runs it, finds the account without a real name
        Intent started = shadowOf(demo).getNextStartedService();
        ServiceController<OnlineService> service = Robolectric.buildService(OnlineService.class, started);
        service.create().startCommand(0, 1);
        await(() -> BzConstants.NEED_AUTH);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        await(() -> dialog("bindCardDialog") != null);
        assertNull(dialog("saveScreensDialog"));
        service.destroy();
    }

    /** S5: after a logout the switch dialog lists the saved account, logs in with it or opens phone login. */
    @Test
    public void switchAccount() throws Exception {
        startDemo();
        String name = newName();
        register(name, "pass123");
        click("bt_logout");
        await(() -> dialog("switchLoginDialog") != null);
        DialogFragment sw = dialog("switchLoginDialog");
        assertEquals(name, text(sw, "fensatia_tv_switch_account"));
        tap(sw, "fensatia_iv_drop_down");
        assertEquals(name, ((TextView) savedRow(0).getChildAt(0)).getText().toString());
        savedRow(0).getChildAt(0).performClick();
        tap(sw, "fensatia_btn_switch_login");
        await(() -> count("onLoginResult 4") == 2);
        assertTrue(toastIs(name + ",欢迎进入游戏"));
        click("bt_logout");
        await(() -> dialog("switchLoginDialog") != null);
        tap(dialog("switchLoginDialog"), "fensatia_btn_switch_phone_login");
        await(() -> dialog("loginDialog") != null && dialog("switchLoginDialog") == null);
        assertNotNull(view(dialog("loginDialog"), "fensatia_et_phone_number"));
    }

    /** S6: with auto-login saved, the countdown dialog logs in on timeout, or opens the switch dialog. */
    @Test
    public void autoLogin() throws Exception {
        startDemo();
        String name = newName();
        register(name, "pass123");
        click("bt_login");
        await(() -> dialog("MainActivity") != null);
        DialogFragment auto = dialog("MainActivity");
        assertEquals(name, text(auto, "fensatia_tv_auto_account"));
        assertTrue(text(auto, "fensatia_btn_switch"), text(auto, "fensatia_btn_switch").matches("切换帐号\\(\\d\\)S"));
        await(() -> count("onLoginResult 4") == 2);
        assertEquals(1, BzConstants.LOGIN_TYPE);
        click("bt_login");
        await(() -> dialog("MainActivity") != null);
        tap(dialog("MainActivity"), "fensatia_btn_switch");
        await(() -> dialog("switchLoginDialog") != null && dialog("MainActivity") == null);
    }

    /** S7: the token checked, the game told 4 with the user, the play-time service started; a refused token gives 5. */
    @Test
    public void tokenCheck() throws Exception {
        startDemo();
        String name = newName();
        register(name, "pass123");
        assertTrue(toastIs(name + ",欢迎进入游戏"));
        String uid = BzBaseInfo.gUser.getUid();
        assertEquals(uid, String.valueOf(token.getUid()));
        assertEquals(name, token.getUname());
        assertEquals(BzBaseInfo.gUser.getToken(), token.getAccess_token());
        Intent service = shadowOf(demo).getNextStartedService();
        assertEquals(OnlineService.class.getName(), service.getComponent().getClassName());
        assertEquals(uid, service.getStringExtra("uid"));
        BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(uid, name, "forged"));
        await(() -> heard.contains("onLoginResult 5"));
    }

    /** S2 through the twin login dialog (app.*): opened on account login, it shows one login form. */
    @Test
    public void twinAccountLoginShowsOneForm() throws Exception {
        startDemo();
        openLogin(); // a dialog of the SDK's own gives app.* its context
        LoginChildDialog twin = new LoginChildDialog();
        Bundle args = new Bundle();
        args.putInt("num", 2);
        twin.setArguments(args);
        twin.show(demo.getFragmentManager(), "twinLoginDialog");
        await(() -> twin.getView() != null);
        assertEquals(1, twin.controlLayout.getChildCount());
    }

    /** S6 through the twin (app.*): an auto-login the server refuses is login failure 5. */
    @Test
    public void twinAutoLoginRefused() throws Exception {
        startDemo();
        List<Integer> codes = new ArrayList<>();
        SdkManager.getInstance().listeners.add((SdkListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SdkListener.class}, (p, m, args) -> {
                    if (m.getName().equals("onError")) codes.add((Integer) args[0]);
                    return null;
                }));
        BzLoginAPI.oauthLogin(demo, newName(), "pass123", new OAuthLoginCallback(new LoginFlow(LoginManager.getInstance(), demo)));
        await(() -> codes.contains(5));
    }

    /** S5, S2: login asked again while the switch dialog shows keeps that dialog; its account login holds one form. */
    @Test
    public void loginAgainWhileSwitchShows() throws Exception {
        startDemo();
        register(newName(), "pass123");
        click("bt_logout");
        await(() -> dialog("switchLoginDialog") != null);
        click("bt_login");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog("switchLoginDialog").isAdded());
        tap(dialog("switchLoginDialog"), "fensatia_btn_switch_account_login");
        await(() -> dialog("loginDialog") != null);
        assertEquals(1, ((ViewGroup) view(dialog("loginDialog"), "fensatia_ll_login_control")).getChildCount());
    }

    /** S4: the game's activity gone before the save dialogs' countdowns end: nothing more happens. */
    @Test
    public void quickLoginLeftEarly() throws Exception {
        startDemo();
        tap(openLogin(), "fensatia_btn_phone_quick");
        await(() -> dialog("quickLoginDialog") != null);
        tap(dialog("quickLoginDialog"), "fensatia_btn_enter_game");
        await(() -> dialog("saveScreensDialog") != null);
        AppConfig.loginData = BzBaseInfo.gUser;   // and the twin's (app.*) save dialog
        new SaveScreenshotDialog().show(demo.getFragmentManager(), "twinSaveDialog");
        await(() -> dialog("twinSaveDialog") != null);
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
    }

    /** S6: a saved password the server no longer takes is a failed login; the game's activity gone, no auto-login. */
    @Test
    public void autoLoginRefusedOrLeft() throws Exception {
        startDemo();
        String name = newName();
        server.addAccount(name, "pass123", null);
        BzAccountUtils.saveLoginInfo(demo, name, "oldpass1");   // changed since on another device
        click("bt_login");
        await(() -> heard.contains("onLoginResult 5"));
        assertNull(BzBaseInfo.gUser);
        BzAccountUtils.saveLoginInfo(demo, name, "pass123");
        click("bt_login");
        await(() -> dialog("MainActivity") != null);
        controller.pause().stop().destroy();
        int logins = server.asked("/sdk/ulogin/f");
        long since = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - since >= 4000);
        assertEquals(logins, server.asked("/sdk/ulogin/f"));
        assertFalse(heard.contains("onLoginResult 4"));
    }
}
