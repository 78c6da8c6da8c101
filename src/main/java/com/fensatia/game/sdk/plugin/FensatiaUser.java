/*
 * Forwards account actions to a user plugin from BzPluginFactory, held in a lazily created shared
 * instance. These include login, account switching, logout, account center, exit, gift codes,
 * product queries, anti-addiction, real-name registration and binding. init chooses the plugin and
 * falls back to BzUserAdapter when the factory returns none, so after init the field is never
 * null. Before init, isSupport returns false and every action returns without doing anything.
 * login(), logout, queryAntiAddiction and realNameRegister also log that case.
 */
package com.fensatia.game.sdk.plugin;

import com.fensatia.game.sdk.BzPluginFactory;
import com.fensatia.game.sdk.api.BzUser;
import com.fensatia.game.sdk.api.BzUserAdapter;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.gamesdk.utils.LogUtils;

public class FensatiaUser {
    private static FensatiaUser instance;
    private BzUser userPlugin;

    /**
     * The private constructor leaves getInstance as the only way to obtain an instance.
     */
    private FensatiaUser() {

    }

    public void init() {
        userPlugin = (BzUser) BzPluginFactory.getInstance().
                initPlugin(BzUser.PLUGIN_TYPE);
        if (userPlugin == null) {
            // Thanks to the fallback, calls after init reach an object instead of being dropped by
            // the null checks.
            userPlugin = new BzUserAdapter();
        }

    }


    public static FensatiaUser getInstance() {
        if (instance == null) {
            instance = new FensatiaUser();
        }
        return instance;
    }


    public boolean isSupport(String method) {
        if (userPlugin == null) {
            return false;
        }

        return userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin == null) {
            LogUtils.d("userPlugin == null");
            return;
        }
        userPlugin.login();
    }

    /**
     * Passes ext to loginCustom rather than login, without changing it.
     */
    public void login(String ext) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.loginCustom(ext);
    }

    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }

    public void showAccountCenter() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();
    }

    public void logout() {
        if (userPlugin == null) {
            LogUtils.d("userPlugin == null");
            return;
        }
        userPlugin.logout();
    }


    public void submitExtraData(BzUserExtraData bzUserExtraData) {
        if (userPlugin == null) {
            return;
        }
        // BzControlCenter receives the same data object first, then the plugin.
        BzControlCenter.getInstance().submitExtraData(bzUserExtraData);
        userPlugin.submitExtraData(bzUserExtraData);
    }


    public void exit() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.exit();
    }

    public void postGiftCode(String giftCode) {
        if (userPlugin == null) {
            return;
        }

        userPlugin.postGiftCode(giftCode);
    }

    public void queryProducts() {
        if (userPlugin == null) {
            return;
        }

        userPlugin.queryProducts();
    }

    public void queryAntiAddiction(){
        if (userPlugin == null) {
            LogUtils.d("userPlugin == null");
            return;
        }
        userPlugin.queryAntiAddiction();
    }

    public void realNameRegister(){
        if (userPlugin == null) {
            LogUtils.d("userPlugin == null");
            return;
        }
        userPlugin.realNameRegister();
    }

    public void bind(){
        if (userPlugin == null) {
            return;
        }
        userPlugin.bind();
    }
}
