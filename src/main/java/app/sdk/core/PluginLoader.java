/*
 * Creates plugin objects by type number through a lazily created shared instance, looking up a
 * class name in pluginClasses and instantiating it by reflection. Construction first tries a
 * constructor taking the SdkManager activity and then a no-argument one. Every failure path
 * returns null.
 */
package app.sdk.core;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PluginLoader {
    public static PluginLoader instance;

    public Map<Integer,String> pluginClasses = new HashMap<>();

    public Object createPlugin(int type) {
        try {
            if (!pluginClasses.containsKey(type)) {
                // Unconfigured types 1 and 2 log at error level and other types only at warning
                // level, and both cases return null.
                if ((type == 1)
                        || (type == 2))
                    Log.e("ZwSDK", "The config of the ZwSDK is not support plugin type:" + type);
                else {
                    Log.w("ZwSDK", "The config of the ZwSDK is not support plugin type:" + type);
                }
                return null;
            }
            String className = (this.pluginClasses
                    .containsKey(type) ? this.pluginClasses
                    .get(type) : null);
            Log.d("ZwSDK", "The config of the ZwSDK is support plugin type:"
                    + className);
            Class cls = Class.forName(className);
            try {
                // If SdkManager's activity is still unset, null is passed as the constructor
                // argument.
                return cls.getDeclaredConstructor(Activity.class).newInstance(
                        SdkManager.getInstance().activity);
            }catch (Exception e1) {
                // fall back to a no-argument constructor
                try {
                    return cls.getDeclaredConstructor().newInstance();
                }catch (Exception e) {
                    e.printStackTrace();
                    e1.printStackTrace();
                }
                return null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static PluginLoader getInstance() {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }
}
