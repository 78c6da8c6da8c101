package com.fensatia.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.game.oversea.demo.MainActivity;
import com.fensatia.game.sdk.api.BzActivityCallback;
import com.fensatia.game.sdk.api.BzApplication;
import com.fensatia.game.sdk.api.BzApplicationListener;
import com.fensatia.game.sdk.api.BzInternalAPI;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.InitTest;
import com.fensatia.gamesdk.SdkTest;
import com.fensatia.gamesdk.activity.SplashActivity;
import com.fensatia.gamesdk.dialog.BzLoadingDialog;
import com.fensatia.gamesdk.net.bean.AdultTimeData;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ResourcesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** S15, S16, S18, S19: splash, lifecycle forwarding, the remaining SDK calls, permissions. */
public class SdkPartsTest extends SdkTest {

    /** S15: the splash image fades in, then the meta-data's mainActivity starts and the splash ends. */
    @Test
    public void splashFadesInThenStartsMainActivity() {
        // Only onCreate runs here, so the image and its fade animation must already be set up
        // before the activity is started or drawn.
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = c.get();
        ImageView img = splash.findViewById(ResourcesUtils.getID("fensatia_splash_img", splash));
        // With no "screen" entry in the meta-data, the drawable is expected to come from
        // fensatia_splash1; addRInfo supplies the resource id that the shadow's recorded source id
        // is compared against.
        assertEquals(BzUtils.addRInfo(splash, "drawable", "fensatia_splash1"),
                shadowOf(img.getDrawable()).getCreatedFromResId());
        assertTrue(img.getAnimation() instanceof AlphaAnimation);
        // The clock is read before drawing, so the difference read after visible() shows that the
        // fade held the splash for at least 2000 ms of looper time before it moved on.
        long shown = SystemClock.uptimeMillis();
        c.start().resume().visible();                        // drawn: the fade runs to its end
        assertTrue(SystemClock.uptimeMillis() - shown >= 2000);
        // Once the fade ends, the splash is expected to have finished itself and started
        // MainActivity, which is the class checked as the next started activity.
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // This is written before the second splash is created, because the image is chosen in
        // onCreate; a landscape screen is expected to pick fensatia_splash2.
        InitTest.metaData().putString("screen", "landscape");
        SplashActivity wide = Robolectric.buildActivity(SplashActivity.class).create().get();
        ImageView wideImg = wide.findViewById(ResourcesUtils.getID("fensatia_splash_img", wide));
        assertEquals(BzUtils.addRInfo(wide, "drawable", "fensatia_splash2"),
                shadowOf(wideImg.getDrawable()).getCreatedFromResId());
    }

    /** Records what the SDK forwards to it, as application listener and as activity callback. */
    public static class Probe implements BzApplicationListener, BzActivityCallback {
        /**
         * The SDK builds its own instance from the class name placed in the meta-data, and the
         * test holds no reference to it, so every instance appends to this one static list.
         */
        static final List<String> calls = new ArrayList<>();
        public void onBzProxyCreate() { calls.add("appCreate"); }
        public void onBzProxyAttachBaseContext(Context base) { calls.add("appAttach"); }
        public void onBzProxyConfigurationChanged(Configuration c) { calls.add("appConfig"); }
        public void onBzProxyTerminate() { calls.add("appTerminate"); }
        public void onCreate(Bundle bundle) { calls.add("create"); }
        public void onStart() { calls.add("start"); }
        public void onResume() { calls.add("resume"); }
        public void onPause() { calls.add("pause"); }
        public void onStop() { calls.add("stop"); }
        public void onDestroy() { calls.add("destroy"); }
        public void onRestart() { calls.add("restart"); }
        public void onBackPressed() { calls.add("back"); }
        /**
         * The argument is put into the entry so the test checks the value passed as well as the
         * call.
         */
        public void onWindowFocusChanged(boolean hasFocus) { calls.add("focus " + hasFocus); }
        public void onNewIntent(Intent intent) { calls.add("newIntent " + intent.getAction()); }
        public void onConfigurationChanged(Configuration c) { calls.add("config"); }
        public void onSaveInstanceState(Bundle outState) { calls.add("save"); }
        /**
         * It answers true so the test can check, through BzAPI.getInstance().onKeyDown, that the
         * listener's answer is returned to the caller.
         */
        public boolean onKeyDown(int keyCode, KeyEvent event) { calls.add("key " + keyCode); return true; }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
        public void onRequestPermissionsResult(int code, String[] p, int[] g) { calls.add("permissions " + code); }
    }

    /** S16: BzApplication and the demo's lifecycle reach the listeners; onKeyDown's answer returns. */
    @Test
    public void lifecycleIsForwarded() {
        // The list is static and survives earlier tests, so it is emptied before this test records
        // anything.
        Probe.calls.clear();
        // Probe is named as the application proxy before BzApplication exists, so attach, create
        // and config changes all reach it.
        InitTest.metaData().putString("bz_application_proxy_name", Probe.class.getName());
        BzApplication app = new BzApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        // attachBaseContext is expected to reach the proxy before onCreate, giving the order
        // appAttach, appCreate, appConfig.
        assertEquals(List.of("appAttach", "appCreate", "appConfig"), Probe.calls);

        Probe.calls.clear();
        // The activity callback is set before the demo is built, so the callbacks that setup()
        // triggers are recorded too.
        BzInternalAPI.setActivityCallback(new Probe());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // restart() on a stopped activity also runs onStart, which is why the expected list has
        // "restart" followed by a second "start".
        c.pause().stop().restart();
        c.newIntent(new Intent("again")).windowFocusChanged(true);
        // The current configuration is copied with only its orientation turned. The expected list
        // holds a single "config" and no destroy/create pair, so the demo receives the change in
        // place.
        Configuration turned = new Configuration(a.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(turned);
        a.startActivityForResult(new Intent("pick"), 7);
        // receiveResult delivers RESULT_OK for the intent that carried request code 7, so the
        // listener records "result 7".
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        a.onBackPressed();
        c.destroy();
        assertEquals(List.of("start", "resume", "create", "permissions 100", "pause", "stop", "restart", "start",
                "newIntent again", "focus true", "config", "result 7", "back", "destroy"), Probe.calls);
        // A null KeyEvent is passed; the answer is whatever the registered callback returns, which
        // is true for Probe.
        assertTrue(BzAPI.getInstance().onKeyDown(KeyEvent.KEYCODE_MENU, null));
    }

    /**
     * Shape that getAdultTime's JSON reply is read into, chosen by the callback's type argument: a
     * code and a data object, filled by field name.
     */
    public static class AdultTimeBean {
        int code;
        AdultTimeData data;
    }

    /** S18: openUrl, realNameRegister, getAdultTime, checkOrder, getUser and the loading dialog. */
    @Test
    public void remainingCallsDoWhatTheySay() {
        MainActivity a = InitTest.startDemo();
        // An empty URL is refused with a toast and starts no activity; the valid URL below is
        // expected to start ACTION_VIEW with exactly that data string.
        BzAPI.getInstance().openUrl("");
        assertTrue(toastIs("打开的网址异常"));
        BzAPI.getInstance().openUrl(server.base() + "/sdk/agreement");
        // The start of the view intent is posted to the main looper, so the looper is idled before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.base() + "/sdk/agreement", view.getDataString());

        BzAPI.getInstance().realNameRegister(a);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getFragmentManager().findFragmentByTag("bindCardDialog").isAdded());
        // Only the real-name dialog appears; no user is logged in, so getUser stays null.
        assertNull(BzInternalAPI.getUser());

        // Slot 0 holds the adult-time result and slot 1 the order result. Each slot receives
        // either the parsed bean or the failure message, and await waits until both are non-null.
        Object[] got = new Object[2];
        // The play time is set to 3600 before the request and changed to 5400 only after both
        // replies have arrived, so the 3600 read below is what this request returned.
        server.setPlayTime(3600);
        BzInternalAPI.getAdultTime(new BzHttpCallback<AdultTimeBean>() {
            public void onSuccess(AdultTimeBean b) { got[0] = b; }
            public void onFailed(String msg) { got[0] = msg; }
        });
        BzInternalAPI.checkOrder("BZ-none", new BzHttpCallback<BaseResponse>() {
            public void onSuccess(BaseResponse b) { got[1] = b; }
            public void onFailed(String msg) { got[1] = msg; }
        });
        await(() -> got[0] != null && got[1] != null);
        server.setPlayTime(5400);
        assertEquals("3600", ((AdultTimeBean) got[0]).data.getGemeTime());
        assertEquals("BZ-none", server.lastAsked("/order/query").get("order_id"));
        // An unknown order still reaches onSuccess; the 404 appears as the body's code, not as a
        // failure.
        assertEquals(404, ((BaseResponse) got[1]).getCode());

        // Passing false makes the dialog not cancelable, as checked below; the static cancel call
        // closes the dialog that the static show call opened.
        Dialog loading = BzLoadingDialog.showDialogForLoading(a, "请稍候", false);
        assertTrue(loading.isShowing());
        assertFalse(shadowOf(loading).isCancelable());
        assertEquals("请稍候", ((TextView) loading.findViewById(ResourcesUtils.getID("fensatia_tv_loadview_msg", a))).getText().toString());
        BzLoadingDialog.cancelDialogForLoading();
        assertFalse(loading.isShowing());

        // the custom one: on Android 8+ a window of the activity, as a system alert window may not show there
        Dialog custom = new BzLoadingDialog().showCustomDialogForLoading(a, "请稍候");
        assertTrue(custom.isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, custom.getWindow().getAttributes().type);

        // a callback whose type can't hold the reply gets the reply in onFailed
        String[] text = new String[1];
        // With String as the type argument the reply cannot be parsed into a bean, so the raw JSON
        // text arrives in onFailed and still shows code 200.
        BzInternalAPI.getAdultTime(new BzHttpCallback<String>() {
            public void onSuccess(String s) { text[0] = "onSuccess"; }
            public void onFailed(String msg) { text[0] = msg; }
        });
        await(() -> text[0] != null);
        assertTrue(text[0], text[0].startsWith("{\"code\":200"));
    }

    /** S19: a refused permission shows the settings dialog; 允许 opens the app's settings and the demo inits on return, 拒绝 gives up and the demo still inits. */
    @Test
    public void refusedPermissionAsksForSettingsAndDemoStillInits() {
        // No permission is granted here, so init waits on the permission answer given below.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        shadowOf(a).clearNextStartedActivities();            // the permission request itself
        // A denial of request 100 opens the settings dialog instead of starting init.
        a.onRequestPermissionsResult(100, perms, denied);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a package: URI built from the activity's
        // own package name.
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        assertFalse(ask.isShowing());
        // Delivering a result for the settings intent stands for the user coming back, which is
        // expected to start init.
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);   // back from the settings
        await(() -> toastIs("初始化成功"));
        // The toast is cleared so the next toastIs check is not satisfied by this earlier one.
        ShadowToast.reset();

        a.onRequestPermissionsResult(100, perms, denied);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());
        // While the second dialog shows, init has not run yet; only the negative button below lets
        // it go ahead.
        assertFalse(toastIs("初始化成功"));
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> toastIs("初始化成功"));
    }
}
