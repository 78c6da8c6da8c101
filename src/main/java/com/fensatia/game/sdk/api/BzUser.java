/*
 * Account plugin, type 1: login variants, logout, exit, bind, real-name, extra data, products,
 * account center and gift codes.
 */
package com.fensatia.game.sdk.api;

public interface BzUser extends BzPlugin {
    int PLUGIN_TYPE = 1;

    void login();

    void loginCustom(String ext);

    void logout();

    void exit();

    void switchLogin();

    void bind();

    void realNameRegister();

    void submitExtraData(BzUserExtraData data);

    void queryAntiAddiction();

    void queryProducts();

    boolean showAccountCenter();

    void postGiftCode(String giftCode);
}
