package com.fensatia.gamesdk.net.api;

import android.app.Activity;

import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.HashMap;

public class BzInitAPI {
    /**
     * sdk init: sends the shared device fields; the reply's data is the InitData.
     */
    public static <T> void initSDK(Activity context, BzHttpCallback<T> callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        BzHttpUtil.getInstance().post("sdk/init", JsonUtil.mapToJson(params), callback);
    }

    /**
     * device activation: callers send it until code 200 has been saved as "fensatia_active".
     */
    public static <T> void active(Activity context, BzHttpCallback<T> callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(context);
        BzHttpUtil.getInstance().post("sdk/active", JsonUtil.mapToJson(params), callback);
    }
}
