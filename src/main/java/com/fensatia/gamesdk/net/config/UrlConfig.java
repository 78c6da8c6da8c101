package com.fensatia.gamesdk.net.config;

/**
 * 配置外网域名
 */
public class UrlConfig {
    // 域名
    public static final String BASE_URL = "https://api.sdkservice.example/";

    /**
     * When the System property fensatia.server is set (e.g. "http://127.0.0.1:8765"), it replaces
     * the scheme and host of address; unset, address is returned unchanged.
     */
    public static String url(String address) {
        String server = System.getProperty("fensatia.server");
        if (server == null || server.isEmpty() || address == null) {
            return address;
        }
        int scheme = address.indexOf("://");
        if (scheme < 0) {
            return address;
        }
        int path = address.indexOf('/', scheme + 3);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return path < 0 ? server : server + address.substring(path);
    }
}
