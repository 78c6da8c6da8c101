package com.fensatia.gamesdk.net.utils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the JSON bodies sent by BzHttpUtil.
 */
public class JsonUtil {

    /**
     * Turns the request parameters into one JSON object. Keys with a null value are left out.
     */
    public static String mapToJson(Map<String, String> params) {
        return new Gson().toJson(params);
    }

    /**
     * The login result handed to the token check (auth/bzgame, sent there as "ext"):
     * {"uid":..,"uname":..,"token":..}.
     */
    public static String getThirdLoginParam(String uid, String uname, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("uname", uname);
        params.put("token", token);
        return mapToJson(params);
    }
}
