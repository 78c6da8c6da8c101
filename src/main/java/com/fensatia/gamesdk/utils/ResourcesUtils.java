package com.fensatia.gamesdk.utils;

import android.content.Context;

/**
 * Resource ids by name in the context's package, 0 if there is none.
 */
public class ResourcesUtils {

    public static int getLayoutID(String name, Context context) {
        return BzUtils.addRInfo(context, "layout", name);
    }

    public static int getID(String name, Context context) {
        return BzUtils.addRInfo(context, "id", name);
    }
}
