/*
 * Payment plugin, type 2: pays and checks orders using BzPayParams.
 */
package com.fensatia.game.sdk.api;

public interface BzPay extends BzPlugin {
    int PLUGIN_TYPE = 2;

    void pay(BzPayParams bzPayParams);

    void checkOrder(BzPayParams order);
}
