package com.fensatia.game.sdk;

import android.content.Context;
import android.text.TextUtils;

import app.sdk.core.PluginLoader;

/**
 * Creates a channel's plugins. The class for each plugin type is named in the application
 * meta-data (bz_plugin_core, bz_plugin_user, bz_plugin_pay); a type without one has no plugin, as
 * for the built-in channel 10001.
 */
public class BzPluginFactory extends PluginLoader {

    /**
     * Meta-data keys indexed by plugin type (BzConstants.PLUGIN_TYPE_CORE, _USER, _PAY).
     */
    private static final String[] PLUGIN_KEYS = {"bz_plugin_core", "bz_plugin_user", "bz_plugin_pay"};

    private BzPluginFactory() {
    }

    public static BzPluginFactory getInstance() {
        if (!(instance instanceof BzPluginFactory)) {
            instance = new BzPluginFactory();
        }
        return (BzPluginFactory) instance;
    }

    /**
     * Reads the plugin classes from the meta-data; called by BzSDK.init before the plugins start.
     */
    public void loadPluginInfo(Context context) {
        pluginClasses.clear();
        for (int type = 0; type < PLUGIN_KEYS.length; type++) {
            String className = BzSDKTools.getMetaData(context, PLUGIN_KEYS[type]);
            if (!TextUtils.isEmpty(className)) {
                pluginClasses.put(type, className);
            }
        }
    }

    /**
     * A new plugin of the given type, null when none is configured or it cannot be created.
     */
    public Object initPlugin(int type) {
        return createPlugin(type);
    }
}
