/*
 * Tests the SDK under channel 20001 instead of 10001, set in the metadata bundle that initSDK
 * reads. With no user plugin named, BzUserAdapter takes login and no login dialog appears. An
 * account is then made and real-named directly against the server. The test's plugin classes are
 * named in the metadata and the SDK is inited again. Each BzAPI call is then expected to reach
 * ChannelUser in call order, the role report still reaches the server, and the pay goes to
 * ChannelPay with the server's order.
 */
package com.fensatia.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.fensatia.game.sdk.api.BzInternalAPI;
import com.fensatia.game.sdk.api.BzPay;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserAdapter;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.InitTest;
import com.fensatia.gamesdk.SdkTest;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.bean.LoginData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** S17: a channel other than 10001 goes through its plugins. */
public class ChannelTest extends SdkTest {

    /** A channel's user plugin: records each call; its login hands the channel's account to the SDK. */
    public static class ChannelUser extends BzUserAdapter {
        /**
         * Static because the SDK is given only the class name and the test never holds the
         * instance; cleared before the second init.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * Set before the second login so the plugin has an account to hand over.
         */
        static LoginData account;
        @Override public void login() {
            calls.add("login");
            // Acts as a channel SDK returning its login: the account's uid, name and token go to
            // onLoginResult as third-party login params.
            BzInternalAPI.onLoginResult(JsonUtil.getThirdLoginParam(account.getUid(), account.getUname(), account.getToken()));
        }
        @Override public void logout() { calls.add("logout"); }
        @Override public void submitExtraData(BzUserExtraData data) { calls.add("report " + data.getRoleID()); }
        @Override public void exit() { calls.add("exit"); }
        @Override public void realNameRegister() { calls.add("realName"); }
        @Override public void queryAntiAddiction() { calls.add("antiAddiction"); }
        @Override public void bind() { calls.add("bind"); }
    }

    public static class ChannelPay implements BzPay {
        static final List<BzPayParams> paid = new ArrayList<>();
        /**
         * Answers true for every method name.
         */
        public boolean isSupportMethod(String name) { return true; }
        public void pay(BzPayParams params) { paid.add(params); }
        public void checkOrder(BzPayParams order) { }
    }

    /** Other channel: no plugin -> BzUserAdapter; named plugins take login..bind, the order goes to FensatiaPay's plugin. */
    @Test
    public void otherChannelGoesThroughPlugins() {
        // The bundle the SDK reads at initSDK; changes take effect at the next init.
        Bundle meta = InitTest.metaData();
        meta.putString("bz_channel_id", "20001");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        InitTest.Game listener = new InitTest.Game();

        // no user plugin configured: BzUserAdapter takes the calls
        BzAPI.getInstance().initSDK(game, null, listener);
        await(() -> listener.told.contains("init 1"));
        BzAPI.getInstance().login(game);
        // The adapter's login only logs; neither the login nor the switch-login dialog is shown.
        await(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("调用登录接口成功")));
        assertNull(game.getFragmentManager().findFragmentByTag("loginDialog"));
        assertNull(game.getFragmentManager().findFragmentByTag("switchLoginDialog"));

        // the channel's account, adult and real-named, on the stand-in
        LoginBean[] bean = new LoginBean[1];
        // Quick login and bindCard are called directly to get a real-named account from the
        // server.
        BzLoginAPI.quickLogin(game, new BzHttpCallback<LoginBean>() {
            public void onSuccess(LoginBean b) { bean[0] = b; }
            public void onFailed(String msg) { throw new AssertionError(msg); }
        });
        await(() -> bean[0] != null);
        // Shared with the plugin, which hands it over at login, and also put in gUser.
        ChannelUser.account = BzBaseInfo.gUser = bean[0].getData();
        BaseResponse[] bound = new BaseResponse[1];
        BzLoginAPI.bindCard(game, "张三", "110101199001011237", new BzHttpCallback<BaseResponse>() {
            public void onSuccess(BaseResponse b) { bound[0] = b; }
            public void onFailed(String msg) { throw new AssertionError(msg); }
        });
        await(() -> bound[0] != null);
        assertEquals(200, bound[0].getCode());

        // with the channel's plugins named in the meta-data
        ChannelUser.calls.clear();
        ChannelPay.paid.clear();
        meta.putString("bz_plugin_user", ChannelUser.class.getName());
        meta.putString("bz_plugin_pay", ChannelPay.class.getName());
        // Cleared so the wait below sees the second init's "init 1", not the first one's.
        listener.told.clear();
        BzAPI.getInstance().initSDK(game, null, listener);
        await(() -> listener.told.contains("init 1"));
        BzAPI.getInstance().login(game);
        String uid = ChannelUser.account.getUid();
        // The listener is told "login 4" with the plugin account's uid.
        await(() -> listener.told.contains("login 4 " + uid));
        assertEquals(uid, "" + BzInternalAPI.getUser().getUid());
        // No service was started by this login.
        assertNull(shadowOf(game).getNextStartedService());     // the play-time service is 10001's

        // Baseline, so the wait below sees exactly one new role report.
        int reports = server.asked("/role/report");
        BzUserExtraData role = new BzUserExtraData();
        role.setRoleID("r1");
        role.setRoleName("角色");
        BzAPI.getInstance().submitExtendData(role);
        BzAPI.getInstance().realNameRegister(game);
        BzAPI.getInstance().queryAntiAddiction(game);
        BzAPI.getInstance().bind();
        BzAPI.getInstance().exit(game);
        BzAPI.getInstance().logout(game);
        await(() -> server.asked("/role/report") == reports + 1);
        // Every call reached the plugin, in the order made, while the role also went to the server
        // once.
        assertEquals(List.of("login", "report r1", "realName", "antiAddiction", "bind", "exit", "logout"), ChannelUser.calls);
        // The plugin's logout only records, so the SDK stays logged in.
        assertTrue(BzSDK.getInstance().hadLogin());                // logout is the channel's own
        assertNull(game.getFragmentManager().findFragmentByTag("bindCardDialog"));

        BzPayParams pay = new BzPayParams();
        pay.setPrice(6f);
        pay.setProductId("p6");
        pay.setOrderID("cp-1");
        BzAPI.getInstance().pay(game, pay);
        await(() -> !ChannelPay.paid.isEmpty());
        // The plugin gets the server's order id, starting with BZ, not the game's cp-1, so the
        // order was placed first.
        assertTrue(ChannelPay.paid.get(0).getOrderID().startsWith("BZ"));   // the stand-in's order id
        assertNull(game.getFragmentManager().findFragmentByTag("payDialog"));
    }
}
