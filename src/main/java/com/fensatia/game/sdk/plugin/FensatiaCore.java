/*
 * Obtains the BzCore plugin from BzPluginFactory and passes the activity to its init. A lazily
 * created shared instance holds the plugin.
 */
package com.fensatia.game.sdk.plugin;

import android.app.Activity;
import android.util.Log;

import com.fensatia.game.sdk.BzPluginFactory;
import com.fensatia.game.sdk.api.BzCore;

public class FensatiaCore {
    private static FensatiaCore instance;
    private BzCore corePlugin;

    public static FensatiaCore getInstance() {
        if (instance == null) {
            instance = new FensatiaCore();
        }

        return instance;
    }

    public void init(Activity activity) {
        
        // Each call replaces any earlier plugin. When the factory returns null, only the failure
        // is logged and the plugin's init is not called.
        corePlugin = (BzCore) BzPluginFactory.getInstance().initPlugin(BzCore.PLUGIN_TYPE);
        
        if (corePlugin != null) {
        	
            Log.e("fensatia", "渠道初始化");
            corePlugin.init(activity);
            
        } else {
            Log.e("fensatia", "渠道初始化失败");
        }

    }


}
