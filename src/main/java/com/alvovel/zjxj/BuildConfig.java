package com.alvovel.zjxj;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alvovel.yyty";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100;
  public static final boolean verCon = false;
//  显示log
  public static final boolean showLog = true;
  public static final String VERSION_NAME = "1.0.0";

//  游戏链接
public static final String gameUrl="http://assets.example/zjft/Preloading/jh/index.html?mirror_js_url=zjft_sdk&channel_id=10001&game_id=10001&game_channel_id=1006810355&xzwdft_pid=0&xzwdft_pid=1";
}
