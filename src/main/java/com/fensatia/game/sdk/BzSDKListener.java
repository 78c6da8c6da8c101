package com.fensatia.game.sdk;

import app.sdk.core.SdkListener;

import com.fensatia.game.sdk.verify.BzToken;

/**
 * The SDK's results as BzSDK reports them: every result code with its message, the login result
 * before the token check, and the checked token (successful or not). onRealNameResult comes from
 * SdkListener.
 */
public interface BzSDKListener extends SdkListener {

    void onResult(int code, String msg);

    void onAuthResult(BzToken token);

    void onLoginResult(String result);

    /**
     * BzSDK reports result codes through SdkListener.onError.
     */
    @Override
    default void onError(int code, String message) {
        onResult(code, message);
    }

    /**
     * BzSDK reports each checked token through SdkListener.onToken.
     */
    @Override
    default void onToken(BzToken token) {
        onAuthResult(token);
    }
}
