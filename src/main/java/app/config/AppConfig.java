/*
 * Static fields shared across the SDK and read or written directly. InitCallback fills initData,
 * and LogoutTask clears loginData.
 */
package app.config;

import android.content.Context;

import com.fensatia.gamesdk.net.bean.InitData;
import com.fensatia.gamesdk.net.bean.LoginData;

public class AppConfig {

    public static Context appContext;
    public static String appKey = "";
    public static String appSecret = "";
    /**
     * SdkCore.isDefaultChannel sets this to "10001" when it is empty.
     */
    public static String channelId;
    public static String deviceId;
    public static LoginData loginData;
    public static InitData initData;
    public static int orientation;
    public static int payType;

}
