/*
 * Callbacks for a proxy application's create, base-context attach, configuration-change and
 * terminate events.
 */
package com.fensatia.game.sdk.api;

import android.content.Context;
import android.content.res.Configuration;

public interface BzApplicationListener {
    void onBzProxyCreate();
    void onBzProxyAttachBaseContext(Context base);
    void onBzProxyConfigurationChanged(Configuration newConfig);
    void onBzProxyTerminate();
}
