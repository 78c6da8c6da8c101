/*
 * Builds the set of shared request fields that the API classes extend with call-specific keys
 * before serializing to JSON and posting. It combines game and channel ids from BzBaseInfo with
 * device data (model, ids, MAC, screen resolution, OS and game versions, Wi‑Fi name, network
 * type).
 */
package com.fensatia.gamesdk.net;

import android.app.Activity;

import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.DeviceUtil;

import java.util.HashMap;

public class BaseHasMap {
    public static HashMap<String, String> getBaseParams(final Activity context) {
        // A new map is built on every call, so keys that one request adds, such as uname or pwd,
        // never carry over into another request.
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", BzBaseInfo.gId);
        params.put("sub_gid", BzBaseInfo.gSubId);
        params.put("opr_cid", BzBaseInfo.gChannelId);
        params.put("adv_cid", BzBaseInfo.gAdvCid + "");
        params.put("pkg_id", "" + BzBaseInfo.gPkgId);
        params.put("model_type", DeviceUtil.getModel());
        params.put("device_code", DeviceUtil.getCachedDeviceId(context));
        params.put("device_uniq", BzBaseInfo.gMD5Value);
        params.put("mac", DeviceUtil.getMac(context));
        params.put("resolution", DeviceUtil.getScreenResolution(context));
        params.put("os_ver", DeviceUtil.getSystemVersion());
        params.put("sdk_ver", BzBaseInfo.gVersion);
        params.put("game_ver", BzUtils.getGameVersionCode(context));
        params.put("uuid", DeviceUtil.getUniquePsuedoID());
        params.put("wifi_name", DeviceUtil.getConnectWifiSsid(context));
        params.put("net", DeviceUtil.getNetworkType(context));
        params.put("os", "2");
        return params;
    }
}
