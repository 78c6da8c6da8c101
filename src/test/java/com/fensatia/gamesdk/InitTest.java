package com.fensatia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.fensatia.game.oversea.demo.MainActivity;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.utils.Bzsp;
import com.fensatia.gamesdk.utils.ResourcesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InitTest extends SdkTest {

    /** A game's listener: what the SDK told it, in order ("init 1", "login 4 uid", ...). */
    public static class Game implements BzInitListener {
        /**
         * The list belongs to each instance, so each test reads only what its own listener was
         * told.
         */
        public final List<String> told = new ArrayList<>();
        public void onInitResult(int state) { told.add("init " + state); }
        public void onExitSDK(int state) { told.add("exit " + state); }
        public void onBind(int state, String ext) { told.add("bind " + state); }
        public void onRealNameResult(BzRealNameInfo info) { told.add("realname"); }
        public void onLoginResult(int state, BzToken t) { told.add("login " + state + " " + t.getUid()); }
        public void onLogoutResult(int state) { told.add("logout " + state); }
        public void onPayResult(int state) { told.add("pay " + state); }
        public void onRegister(int state) { told.add("register " + state); }
    }

    /** The application's meta-data as the SDK reads it (Robolectric resets it between tests). */
    public static Bundle metaData() {
        // This returns the bundle held in Robolectric's package info itself, so edits to it change
        // what the SDK reads next.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
    }

    /** The demo started and its permission granted, as DemoTest does; returns once init succeeded. */
    public static MainActivity startDemo() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Init success is seen only through its toast, so the helper returns only once that toast
        // has appeared.
        await(() -> toastIs("初始化成功"));
        return a;
    }

    /** Init refused by the server (a game without bz_gid gets code 400): onInitResult(2), no gData. */
    @Test
    public void initRefusedGivesInitResult2() {
        // bz_gid is removed before the activity is built and before initSDK runs, so the init
        // request goes out without it.
        metaData().remove("bz_gid");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Game listener = new Game();
        BzAPI.getInstance().initSDK(game, null, listener);
        // The test waits for any message, then requires that exactly one arrived: "init 2".
        await(() -> !listener.told.isEmpty());
        assertEquals(List.of("init 2"), listener.told);
        assertNull(BzBaseInfo.gData);
    }

    /** S20: init carries the device's real fields; activation is asked once, then remembered. */
    @Test
    public void initSendsDeviceFieldsAndActivatesOnce() {
        // A cached oaid is placed in the preferences before start, so device_code in both requests
        // is expected to equal it.
        Bzsp.AddString(RuntimeEnvironment.getApplication(), "fensatia_device_id_cache", "oaid", "oaid-cached-1");
        // Counts are taken before and compared after, so requests from earlier tests do not
        // matter.
        int actives = server.asked("/sdk/active");
        MainActivity a = startDemo();
        // The test waits until the activation flag has been saved, so the /sdk/active count below
        // is final.
        await(() -> Bzsp.getStringKeyForBoolValue(a, "fensatia_active"));
        assertEquals(actives + 1, server.asked("/sdk/active"));
        for (String path : new String[]{"/sdk/init", "/sdk/active"}) {
            Map<String, String> sent = server.lastAsked(path);
            assertEquals("oaid-cached-1", sent.get("device_code"));
            assertEquals(Build.MODEL, sent.get("model_type"));
            assertEquals(Build.VERSION.RELEASE, sent.get("os_ver"));
            assertEquals("100", sent.get("game_ver"));
            assertEquals("10001", sent.get("gid"));
            // The resolution must look like two digit runs joined by an asterisk, such as 320*470.
            assertTrue(sent.get("resolution").matches("\\d+\\*\\d+"));
        }

        // init again from the demo's button: no second activation
        int inits = server.asked("/sdk/init");
        // An earlier success toast would otherwise satisfy the await at once.
        ShadowToast.reset();
        a.findViewById(ResourcesUtils.getID("bt_init", a)).performClick();
        await(() -> toastIs("初始化成功"));
        assertEquals(inits + 1, server.asked("/sdk/init"));
        // A second init is sent, but the activation count stays at actives + 1 because the saved
        // fensatia_active flag stops a second activation request.
        assertEquals(actives + 1, server.asked("/sdk/active"));
    }
}
