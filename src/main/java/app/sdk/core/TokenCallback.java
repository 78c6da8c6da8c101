/*
 * Wraps a caller's BzHttpCallback for token requests: on a code-200 reply it hands the token data
 * first to that callback and then to SdkManager.handleToken, and on failure it marks the session
 * logged out.
 */
package app.sdk.core;

import com.fensatia.game.sdk.verify.BzTokenBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

public class TokenCallback implements BzHttpCallback<BzTokenBean>{
    public final BzHttpCallback callback;
    public final SdkManager sdk;

    public TokenCallback(SdkManager sdk,BzHttpCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BzTokenBean tokenBean) {
        if (tokenBean.getCode()==200){
            callback.onSuccess(tokenBean.getData());
            SdkManager.handleToken(sdk,tokenBean.getData());
        }
    }

    @Override
    public void onFailed(String e) {
        SdkManager.setLoggedIn(sdk,false);
    }
}
