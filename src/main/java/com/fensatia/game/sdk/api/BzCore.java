/*
 * Core plugin contract, type code 0, initialised with the host Activity.
 */
package com.fensatia.game.sdk.api;

import android.app.Activity;

public interface BzCore extends BzPlugin {
    int PLUGIN_TYPE = 0;

    /**
     * SDK初始化入口
     *
     * @param activity
     */
    void init(Activity activity);

}
