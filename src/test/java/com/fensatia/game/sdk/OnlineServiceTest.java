package com.fensatia.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.fensatia.game.oversea.demo.MainActivity;
import com.fensatia.game.sdk.service.OnlineService;
import com.fensatia.gamesdk.InitTest;
import com.fensatia.gamesdk.SdkTest;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.bean.LoginData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** S14: the play-time service started after a login. */
public class OnlineServiceTest extends SdkTest {
    private ServiceController<OnlineService> service;

    @Before
    public void resetFlags() {
        BzConstants.AUTH_SWITCH = false;
        BzConstants.IS_RESTART = false;
        BzConstants.NEED_AUTH = false;
        BzConstants.SHOWING_TYPE = 0;
        BzConstants.HAVE_TIME = true;
        BzConstants.SHOW_WARMING_DIALOG = false;
        BzConstants.BIND_CARD_DIALOG = null;
    }

    @After
    public void stop() {
        if (service != null) service.destroy();
        server.setPlayTime(5400);
    }

    /**
     * The demo inits, a quick login is made and handed to the SDK the way BzLoginControl does; the
     * token check starts the service, which is run with the intent the SDK started it with.
     */
    private LoginData loginAndStartService(MainActivity a) {
        LoginBean[] bean = new LoginBean[1];
        BzLoginAPI.quickLogin(a, new BzHttpCallback<LoginBean>() {
            public void onSuccess(LoginBean b) { bean[0] = b; }
            public void onFailed(String msg) { throw new AssertionError(msg); }
        });
        await(() -> bean[0] != null);
        LoginData user = bean[0].getData();
        BzBaseInfo.gUser = user;
        BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(user.getUid(), user.getUname(), user.getToken()));
        await(() -> BzSDK.getInstance().hadLogin());
        Intent started = shadowOf(a).getNextStartedService();
        assertEquals(user.getUid(), started.getStringExtra("uid"));
        service = Robolectric.buildService(OnlineService.class, started).create().startCommand(0, 1);
        return user;
    }

    private static AlertDialog warning() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && "请重新登录绑定身份证".equals(shadowOf(d).getTitle()) ? d : null;
    }

    /** A minor's time counts down; at 0 the end report goes out, the warning shows, 确认 logs out. */
    @Test
    public void minorCountsDownThenWarnsAndLogsOut() {
        server.setPlayTime(2);
        MainActivity a = InitTest.startDemo();
        int reports = server.asked("/sdk/gameTime");
        LoginData user = loginAndStartService(a);

        await(() -> server.asked("/sdk/gameTime") == reports + 1);
        Map<String, String> start = server.lastAsked("/sdk/gameTime");
        assertEquals("3", start.get("type"));              // quick login
        assertEquals(user.getUid(), start.get("uid"));
        assertEquals("", start.get("end_time"));
        await(() -> BzConstants.NEED_AUTH);
        assertTrue(BzConstants.BIND_CARD_DIALOG.isAdded());  // time left: counting, real name asked

        await(() -> warning() != null);                      // after the 2 s countdown
        await(() -> server.asked("/sdk/gameTime") == reports + 2);
        assertFalse(server.lastAsked("/sdk/gameTime").get("end_time").isEmpty());

        warning().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> !BzSDK.getInstance().hadLogin());
        assertNull(BzSDK.getInstance().getUser());
        assertNull(BzBaseInfo.gUser);
    }

    /** No time left: the warning at once; stopping the service sends the end report. */
    @Test
    public void noTimeLeftWarnsAtOnceAndStopReportsEnd() {
        server.setPlayTime(0);
        MainActivity a = InitTest.startDemo();
        int reports = server.asked("/sdk/gameTime");
        loginAndStartService(a);
        await(() -> warning() != null);
        assertEquals(reports + 1, server.asked("/sdk/gameTime"));

        service.destroy();
        service = null;
        await(() -> server.asked("/sdk/gameTime") == reports + 2);
        assertFalse(server.lastAsked("/sdk/gameTime").get("end_time").isEmpty());
        assertTrue(BzConstants.NEED_AUTH);
    }

    /** New time from a later start counts again after a time-up, and a start while counting keeps one tick a second. */
    @Test
    public void laterStartsCountOnce() {
        server.setPlayTime(1);
        MainActivity a = InitTest.startDemo();
        int reports = server.asked("/sdk/gameTime");
        loginAndStartService(a);
        await(() -> warning() != null && server.asked("/sdk/gameTime") == reports + 2);

        server.setPlayTime(60);
        service.startCommand(0, 2);
        await(() -> service.get().time > 10);
        long t = service.get().time;
        await(() -> service.get().time < t);
        assertEquals(reports + 3, server.asked("/sdk/gameTime"));   // no end report a tick

        BzConstants.BIND_CARD_DIALOG.dismiss();
        server.setPlayTime(30);
        service.startCommand(0, 3);
        await(() -> service.get().time <= 30);
        long from = service.get().time, since = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - since >= 4000);
        assertTrue(from - service.get().time + " ticks", from - service.get().time <= 6);
    }
}
