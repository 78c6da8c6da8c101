/*
 * Posts a play-time report for one player to sdk/gameTime through BzHttpUtil. The JSON carries
 * gid, uid, type and timestamps, without the shared device fields from BaseHasMap.
 */
package com.fensatia.gamesdk.net.api;

import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.HashMap;

public class BzAuthAPI {

    /**
     * sdk :防沉迷上报
     *
     * @param type       1表示开始游戏，2表示退出游戏【每次退出游戏时请求】
     * @param uid        玩家UID
     * @param start_time type=1时有值，表示开始时间戳，每次启动游戏记录一次，如果开启防沉迷
     * @param end_time   type=2时有值，表示防沉迷的结束时间戳
     *                   @param callback
     */
    public static <T> void authAdult(int type, String uid, long start_time, long end_time, BzHttpCallback<T> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", BzBaseInfo.gId);
        params.put("uid", uid);
        params.put("type", type + "");
        params.put("start_time", start_time + "");
        // An end_time of 0 is sent as an empty string, so a start report carries no end value.
        // start_time is sent as given, even when it is 0.
        if (end_time == 0) {
            params.put("end_time", "");
        } else {
            params.put("end_time", end_time + "");
        }
        BzHttpUtil.getInstance().post("sdk/gameTime", JsonUtil.mapToJson(params), callback);
    }
}
