/*
 * Robolectric tests of the demo activity. It asks for a storage permission, inits against the test
 * server and toasts when done; role, logout and exit are then exercised through buttons found by
 * resource name. describe renders a view tree as indented text and is also used by the game
 * shell's test.
 */
package com.fensatia.game.oversea.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.SdkTest;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.utils.Bzsp;
import com.fensatia.gamesdk.utils.ResourcesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class DemoTest extends SdkTest {

    /** D1: the demo asks for its permission, inits against the server and says so. */
    @Test
    public void startsAndInits() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // The first permission the activity asked for.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no prompt, so the grant is delivered by calling the result callback
        // with request code 100.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> toastIs("初始化成功"));
        System.out.println("Demo screen:\n" + describe(a.getWindow().getDecorView(), ""));
    }

    private static MainActivity started() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> toastIs("初始化成功"));
        return a;
    }

    private static void click(MainActivity a, String button) {
        // Finds the demo's button by resource name and clicks it.
        a.findViewById(ResourcesUtils.getID(button, a)).performClick();
    }

    /** Logs in with the login dialog's quick login. */
    private static void loggedIn(MainActivity a) {
        click(a, "bt_login");
        await(() -> a.getFragmentManager().findFragmentByTag("loginDialog") != null);
        // The quick login button is found in the dialog fragment's own view.
        a.getFragmentManager().findFragmentByTag("loginDialog").getView()
                .findViewById(ResourcesUtils.getID("fensatia_btn_phone_quick", a)).performClick();
        // hadLogin turns true only after the server's answer, not on the click.
        await(() -> BzSDK.getInstance().hadLogin());
    }

    /** D2: "role" before login asks for one; after login the role is reported to the server. */
    @Test
    public void roleNeedsLogin() {
        MainActivity a = started();
        click(a, "bt_role");
        // Checked without waiting: the toast comes within the click itself.
        assertTrue(toastIs("请先登录"));
        loggedIn(a);
        click(a, "bt_role");
        String uid = String.valueOf(BzSDK.getInstance().getUser().getUid());
        // Waits for a report that carries this user's uid.
        await(() -> server.lastAsked("/role/report") != null && uid.equals(server.lastAsked("/role/report").get("uid")));
        Map<String, String> role = server.lastAsked("/role/report");
        assertEquals("456", role.get("role_id"));
        assertEquals("测试名字", role.get("role_name"));
        assertEquals("123", role.get("cp_server_id"));
        // rtype create marks this report as a new role.
        assertEquals("create", role.get("rtype"));
    }

    /** D3: logout clears the user and auto-login, and the demo, told 8, shows login again. */
    @Test
    public void logoutShowsLoginAgain() {
        MainActivity a = started();
        loggedIn(a);
        click(a, "bt_logout");
        // The switch-login dialog shows once logout is done; by then user, gUser and the stored
        // auto-login flag are cleared.
        await(() -> a.getFragmentManager().findFragmentByTag("switchLoginDialog") != null);
        assertNull(BzSDK.getInstance().getUser());
        assertNull(BzBaseInfo.gUser);
        assertFalse(Bzsp.getStringKeyForBoolValue(a, "fensatia_auto_login"));
    }

    /** D4: the exit button and the back key both ask whether to leave; other keys keep their default handling. */
    @Test
    public void exitAsks() {
        MainActivity a = started();
        click(a, "bt_exit");
        // The dialog is shown asynchronously, so the test waits for it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("模拟游戏退出确认框", shadowOf(exit).getTitle().toString());
        exit.dismiss();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key makes a new dialog, told apart from the dismissed one by identity.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != exit);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("模拟游戏退出确认框", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // false: keys other than back go to the activity's default handling.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    /** What the screen holds, one view a line (the README's start command prints it). */
    public static String describe(View v, String indent) {
        // One line per view: class name, #entry name when an id is set, and quoted text for
        // TextViews and subclasses such as Button. Children follow depth first, with two more
        // spaces of indent; a LinearLayout holding one Button yields "LinearLayout", then "
        // Button #bt_login" followed by its quoted text.
        StringBuilder s = new StringBuilder(indent + v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
        if (v instanceof TextView) s.append(" \"").append(((TextView) v).getText()).append('"');
        s.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(describe(((ViewGroup) v).getChildAt(i), indent + "  "));
            }
        }
        return s.toString();
    }
}
