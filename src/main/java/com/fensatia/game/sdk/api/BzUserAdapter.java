/*
 * Placeholder BzUser that performs no account work. Only login, logout, submitExtraData and exit
 * do anything, each writing one error-level log line tagged TAG; every other method is empty.
 */
package com.fensatia.game.sdk.api;

import android.util.Log;

public class BzUserAdapter implements BzUser {

    @Override
    public boolean isSupportMethod(String funcName) {
        // Returns true for any name, including methods this class leaves empty, so callers
        // checking support will still call them.
        return true;
    }

    @Override
    public void login() {
        Log.e("TAG","调用登录接口成功");
    }

    @Override
    public void logout() {
        Log.e("TAG","调用退出账号接口成功");

    }

    @Override
    public void submitExtraData(BzUserExtraData data) {
        Log.e("TAG","调用打点事件接口成功");
    }

    @Override
    public void exit() {
        Log.e("TAG","调用退出游戏接口成功");
    }

    @Override
    public void loginCustom(String ext) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void bind() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void queryProducts() {
    }

    @Override
    public boolean showAccountCenter() {
        // Always returns false.
        return false;
    }

    @Override
    public void postGiftCode(String code) {
    }
}
