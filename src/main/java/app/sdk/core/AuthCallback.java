package app.sdk.core;

import com.fensatia.game.sdk.verify.BzTokenBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

public class AuthCallback implements BzHttpCallback<BzTokenBean>{

    public final SdkManager sdk;

    public AuthCallback(SdkManager sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(BzTokenBean loginBean) {
        // Any other code is ignored; listeners hear nothing.
        if (loginBean.getCode()==200){
            SdkManager.handleToken(sdk,loginBean.getData());
        }
    }

    @Override
    public void onFailed(String e) {
        SdkManager.setLoggedIn(sdk,false);
    }
}
