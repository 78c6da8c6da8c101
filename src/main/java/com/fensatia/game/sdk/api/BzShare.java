/*
 * Share plugin, type 4, taking its input as BzShareParams.
 */
package com.fensatia.game.sdk.api;

public interface BzShare extends BzPlugin {
    int PLUGIN_TYPE = 4;

    void share(BzShareParams params);
}
