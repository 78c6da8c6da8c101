/*
 * Callback contract through which SdkManager reports errors and received tokens to registered
 * listeners.
 */
package app.sdk.core;

import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;

public interface SdkListener {
    public void onError(int code, String message);

    public void onRealNameResult(BzRealNameInfo info);

    public void onToken(BzToken token);
}
