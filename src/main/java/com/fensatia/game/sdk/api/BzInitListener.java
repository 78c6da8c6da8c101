/*
 * Receives integer result codes for init, exit, bind, register, logout and pay; login also
 * delivers a BzToken and real-name a BzRealNameInfo.
 */
package com.fensatia.game.sdk.api;

import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;

public interface BzInitListener {
    void onInitResult(int state);

    void onExitSDK(int state);

    void onBind(int state, String ext);

    void onRealNameResult(BzRealNameInfo info);
    
    void onLoginResult(int state, BzToken bean);

    void onLogoutResult(int state);

    void onPayResult(int state);

    void onRegister(int state); //注册回调
}
