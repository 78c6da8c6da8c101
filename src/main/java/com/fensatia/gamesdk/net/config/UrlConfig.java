package com.fensatia.gamesdk.net.config;

/**
 * 配置外网域名
 */
public class UrlConfig {
    // 域名
    public static final String BASE_URL = "https://api.sdkservice.example/";
}
