/*
 * Drives the SDK's account-safety dialogs (phone binding, real-name binding, help with password
 * reset, agreement page) through the demo activity under Robolectric, against the server helper
 * inherited from SdkTest. Before each test, the server's binding requirement and the BzConstants
 * flags are reset, and a fresh demo activity is started and initialised. A test then reaches a
 * dialog by clicking views looked up by resource name and types into its fields. It checks the
 * toasts shown and which tagged dialog fragments are still added.
 */
package com.fensatia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fensatia.game.oversea.demo.MainActivity;
import com.fensatia.game.sdk.BzConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** S8-S11: bind phone, real name, help and password reset, agreement; reached from the demo. */
public class SafetyTest extends SdkTest {

    private MainActivity a;
    /**
     * Counter added to the time in unique, so two calls within the same microsecond still give
     * different values.
     */
    private static int next;

    @Before
    public void startDemo() {
        // Binding is off by default; tests that need it add their account first and then turn it
        // on.
        server.requireBinding(false);
        BzConstants.NEED_AUTH = false;
        // HAVE_TIME true is what lets the real-name dialog opened after login be closed with its
        // back icon (see realNameAfterLoginAndFromApi).
        BzConstants.HAVE_TIME = true;
        BzConstants.SHOWING_TYPE = 0;
        BzConstants.BIND_CARD_DIALOG = null;
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Feeding the storage permission grant straight into the callback lets the SDK initialise;
        // every test waits for its 初始化成功 toast before clicking anything.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> toastIs("初始化成功"));
    }

    /** A name or phone number no other test of the run uses. */
    private static String unique(String prefix, int length) {
        // Microseconds plus the counter, keeping the last length - prefix digits: for
        // unique("139", 11) with n = "1234567890123", substring(13 - 8) gives "67890123", so the
        // result is "13967890123". n must have at least length - prefix.length() digits, or
        // substring throws.
        String n = String.valueOf(System.nanoTime() / 1000 + next++);
        return prefix + n.substring(n.length() - (length - prefix.length()));
    }

    private DialogFragment dialog(String tag) {
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        // A fragment the manager still holds after being dismissed counts as gone, so null here
        // means the dialog is closed.
        return d != null && d.isAdded() ? d : null;
    }

    private View view(DialogFragment d, String id) {
        // Looked up in the dialog's window; the id is the assertion message, so a wrong name fails
        // with that name.
        View v = d.getDialog().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        assertNotNull(id, v);
        return v;
    }

    private void type(DialogFragment d, String id, String text) {
        ((TextView) view(d, id)).setText(text);
    }

    private void click(DialogFragment d, String id) {
        view(d, id).performClick();
        // Runs the work the click posted to the main looper, so toasts and dialog transactions are
        // in place before the next check.
        shadowOf(a.getMainLooper()).idle();
    }

    /** Demo login button -> login dialog (first login: phone view). */
    private DialogFragment loginDialog() {
        a.findViewById(a.getResources().getIdentifier("bt_login", "id", a.getPackageName())).performClick();
        await(() -> dialog("loginDialog") != null);
        return dialog("loginDialog");
    }

    /** Account tab (register view on a first login) -> "已有帐号登录" -> account login view. */
    private void toAccountLogin(DialogFragment login) {
        click(login, "fensatia_rb_account_login");
        click(login, "fensatia_btn_account_login");
    }

    private void accountLogin(DialogFragment login, String name, String pwd) {
        type(login, "fensatia_et_account", name);
        type(login, "fensatia_et_password", pwd);
        click(login, "fensatia_btn_login");
    }

    /** S8: a login whose user must bind a phone shows the bind dialog; binding leads on to the real name. */
    @Test
    public void bindPhoneAfterLogin() {
        String name = unique("sf", 10), phone = unique("139", 11);
        // The third argument, a phone number in the other tests, is null here, so this user has no
        // phone to fall back on.
        server.addAccount(name, "secret1", null);
        server.requireBinding(true);
        DialogFragment login = loginDialog();
        toAccountLogin(login);
        accountLogin(login, name, "secret1");
        await(() -> dialog("bindPhoneDialog") != null);
        DialogFragment bind = dialog("bindPhoneDialog");

        click(bind, "fensatia_btn_bind_phone_getcode");
        // Checked without await, so the empty-number rule is enforced on the click itself, before
        // any request.
        assertTrue(toastIs("电话号码不能为空"));
        type(bind, "fensatia_et_bind_phone_number", phone);
        click(bind, "fensatia_btn_bind_phone_getcode");
        await(() -> toastIs("验证码已发送"));
        Button getCode = (Button) view(bind, "fensatia_btn_bind_phone_getcode");
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().startsWith("重新获取("));
        // Advancing the main looper a full minute runs out the resend countdown, which re-enables
        // the button.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());

        click(bind, "fensatia_btn_bind_phone");
        assertTrue(toastIs("验证码不能为空"));
        // codeFor gives the code the server issued for this number.
        type(bind, "fensatia_et_bind_phone_code", server.codeFor(phone));
        click(bind, "fensatia_btn_bind_phone");
        // A successful binding both closes the phone dialog and opens the real-name dialog.
        await(() -> toastIs("绑定成功") && dialog("bindCardDialog") != null);
        assertNull(dialog("bindPhoneDialog"));
    }

    /** S9: real name after a login that needs it (closable) and from BzAPI (not closable until bound). */
    @Test
    public void realNameAfterLoginAndFromApi() {
        String name = unique("sf", 10);
        // This account has a phone, so login skips the phone binding and goes straight to the
        // real-name dialog.
        server.addAccount(name, "secret1", unique("139", 11));
        server.requireBinding(true);
        DialogFragment login = loginDialog();
        toAccountLogin(login);
        accountLogin(login, name, "secret1");
        await(() -> dialog("bindCardDialog") != null);
        DialogFragment card = dialog("bindCardDialog");
        // Validation runs in field order: an empty name is reported first, then an empty number.
        click(card, "fensatia_btn_bind_card");
        assertTrue(toastIs("身份证姓名不能为空"));
        type(card, "fensatia_et_bind_card_name", "张三");
        click(card, "fensatia_btn_bind_card");
        assertTrue(toastIs("身份证号码不能为空"));
        click(card, "fensatia_bind_card_iv_back");          // setCancel(HAVE_TIME): may close
        assertNull(dialog("bindCardDialog"));

        // Opened from the API rather than after login, so the dialog is not made closable.
        BzAPI.getInstance().realNameRegister(a);
        await(() -> dialog("bindCardDialog") != null);
        DialogFragment api = dialog("bindCardDialog");
        click(api, "fensatia_bind_card_iv_back");           // no setCancel and NEED_AUTH: stays
        assertTrue(toastIs("请绑定身份证号"));
        assertNotNull(dialog("bindCardDialog"));
        type(api, "fensatia_et_bind_card_name", "张三");
        type(api, "fensatia_et_bind_card_number", "110105194912310021");
        click(api, "fensatia_btn_bind_card");
        // The first number is refused by an asynchronous answer and the dialog stays open; only
        // the second, differing in its last character, succeeds.
        await(() -> toastIs("身份证号码错误"));
        assertNotNull(dialog("bindCardDialog"));
        type(api, "fensatia_et_bind_card_number", "11010519491231002X");
        click(api, "fensatia_btn_bind_card");
        await(() -> toastIs("实名认证成功") && dialog("bindCardDialog") == null);
        // A successful binding must leave NEED_AUTH false.
        assertFalse(BzConstants.NEED_AUTH);
    }

    /** S10: help icon -> help (service contact from init) -> modify password -> the new one logs in. */
    @Test
    public void helpResetsPassword() {
        String name = unique("sf", 10), phone = unique("139", 11);
        server.addAccount(name, "oldpass1", phone);
        DialogFragment login = loginDialog();
        click(login, "fensatia_iv_help");
        DialogFragment help = dialog("helpDialog");
        click(help, "fensatia_iv_service");
        String contact = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The service contact ends with the bz_gid string resource after "QQ：pay_".
        assertTrue(contact, contact.endsWith("QQ：pay_" + a.getString(
                a.getResources().getIdentifier("bz_gid", "string", a.getPackageName()))));
        // Dismissed so the alert does not stay over the help dialog for the clicks that follow.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        click(help, "fensatia_iv_modify");
        DialogFragment modify = dialog("modifyDialog");
        // Both the code button and the submit button check the phone first; submit then needs the
        // code, then the new password.
        click(modify, "fensatia_btn_modify_phone_getcode");
        assertTrue(toastIs("手机号码不能为空"));
        click(modify, "fensatia_btn_modify_login");
        assertTrue(toastIs("手机号码不能为空"));
        type(modify, "fensatia_et_modify_phone_number", phone);
        click(modify, "fensatia_btn_modify_phone_getcode");
        await(() -> toastIs("验证码已发送"));
        assertFalse(view(modify, "fensatia_btn_modify_phone_getcode").isEnabled());
        click(modify, "fensatia_btn_modify_login");
        assertTrue(toastIs("验证码不能为空"));
        type(modify, "fensatia_et_modify_phone_code", server.codeFor(phone));
        click(modify, "fensatia_btn_modify_login");
        assertTrue(toastIs("密码不能为空"));
        type(modify, "fensatia_et_modify_pwd", "newpass1");
        click(modify, "fensatia_btn_modify_login");
        await(() -> toastIs("密码修改成功") && dialog("modifyDialog") == null);
        // Leaving help returns to the login dialog, which stayed open behind it.
        click(help, "fensatia_iv_back");

        toAccountLogin(login);
        accountLogin(login, name, "oldpass1");
        // The old password must now be refused before the new one is tried.
        await(() -> toastIs("密码错误"));
        accountLogin(login, name, "newpass1");
        await(() -> toastIs(name + ",欢迎进入游戏") && dialog("loginDialog") == null);
    }

    /** S11: the agreement link of the phone, register and account views loads the server's page. */
    @Test
    public void agreementLinksLoadServerPage() {
        DialogFragment login = loginDialog();
        // Each row is an optional click that switches the login view, then that view's agreement
        // link; the phone view shows first, so its row needs no switch.
        String[][] steps = {{null, "fensatia_phone_tv_agreement"},
                {"fensatia_rb_account_login", "fensatia_register_tv_agreement"},
                {"fensatia_btn_account_login", "fensatia_account_tv_agreement"}};
        for (String[] step : steps) {
            if (step[0] != null) click(login, step[0]);
            click(login, step[1]);
            DialogFragment agreement = dialog("agreementDialog");
            WebView web = (WebView) view(agreement, "fensatia_agreement_webview");
            // The link id is the failure message, so a mismatch names the view whose link loaded
            // the wrong page.
            assertEquals(step[1], server.base() + "/sdk/agreement", shadowOf(web).getLastLoadedUrl());
            click(agreement, "fensatia_agreement_iv_back");
            assertNull(dialog("agreementDialog"));
        }
    }
}
