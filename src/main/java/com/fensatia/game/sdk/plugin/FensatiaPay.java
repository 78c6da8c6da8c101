/*
 * Wraps the pay plugin from BzPluginFactory in a lazily created shared instance. init must run
 * first: before it, or when the factory returns null, isSupport returns false and pay does
 * nothing.
 */
package com.fensatia.game.sdk.plugin;

import android.util.Log;

import com.fensatia.game.sdk.BzPluginFactory;
import com.fensatia.game.sdk.api.BzPay;
import com.fensatia.game.sdk.api.BzPayParams;

public class FensatiaPay {
    private static FensatiaPay instance;
    private BzPay payPlugin;

    public static FensatiaPay getInstance() {
        if (instance == null)
            instance = new FensatiaPay();
        return instance;
    }

    public void init() {
        payPlugin = (BzPay) BzPluginFactory.getInstance().
                initPlugin(BzPay.PLUGIN_TYPE);
    }

    public boolean isSupport(String method) {
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(method);
    }

    public void pay(BzPayParams bzPayParams) {
        if (payPlugin == null) {
            return;
        }

        // Logs the full parameters before handing them to the plugin.
        Log.d("fensatia",bzPayParams.toString());

        payPlugin.pay(bzPayParams);
    }
}
