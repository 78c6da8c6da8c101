/*
 * Handles the HTTP reply to SdkManager.requestAuth, passing the token data of a code-200 reply to
 * SdkManager.handleToken and marking the session logged out on failure.
 */
package app.sdk.core;

import com.fensatia.game.sdk.verify.BzTokenBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

public class AuthCallback implements BzHttpCallback<BzTokenBean>{

    public final SdkManager sdk;

    public AuthCallback(SdkManager sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(BzTokenBean tokenBean) {
        if (tokenBean.getCode()==200){
            SdkManager.handleToken(sdk,tokenBean.getData());
        }
    }

    @Override
    public void onFailed(String e) {
        SdkManager.setLoggedIn(sdk,false);
    }
}
