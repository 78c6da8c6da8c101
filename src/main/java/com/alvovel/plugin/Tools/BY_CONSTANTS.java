/*
 * Holds the log tag names and build-wide switches that the tools classes read.
 */
package com.alvovel.plugin.Tools;

import com.alvovel.zjxj.BuildConfig;

public final class BY_CONSTANTS {
    /**
     * The private constructor stops instantiation, so the class is only a holder for constants.
     */
    private BY_CONSTANTS(){}

    public static final String BY_TAG = "BY_TAG";
    public static final String BY_CACHE_TAG = "BY_CACHE_TAG";
    public static final String BY_OBB_TAG = "BY_OBB_TAG";
    public static final String BY_PRELOADING_TAG = "BY_PRELOADING";
    public static final String BY_SDK_TAG = "BY_SDKInterface";

    //显示日志
    public static final boolean IS_SHOW_LOG = BuildConfig.showLog;
    //是否加载本地数据
    public static final boolean IS_LOAD_CACHE = true;
    //是否显示Preloading
    public static final boolean IS_LOAD_PRELOADING = true;
}
