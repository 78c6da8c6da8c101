/*
 * Collects the parameter key names as public string constants. Each value is the literal key text,
 * and the trailing notes give what the key holds. Changing a value changes the key text wherever
 * the constant is referenced, while renaming a constant leaves that text alone. Constant names do
 * not always match their values, so look up the value when matching a key by its text.
 */
package com.fensatia.gamesdk.net.config;

/**
 * 接口参数配置
 */
public class ServiceConfig {

    public static final String GID = "gid";//游戏id
    public static final String GAME_VER = "game_ver";//游戏版本(渠道)
    /**
     * Kept separate from TYPE, whose value is the plain text "type".
     */
    public static final String RTYPE = "rtype";//操作类型
    public static final String OS = "os";//设备系统（1.大陆android版，2.大陆IOS版，3.港澳台android版，4.港澳台IOS版）
    public static final String SDK_VER = "sdk_ver";//SDK版本
    public static final String DEVICE_CODE = "device_code";//设备id
    public static final String UUID = "uuid";//16位uuid+32位序列号
    /**
     * The constant is named LOG_MSG but its key text is only "msg".
     */
    public static final String LOG_MSG = "msg";
    public static final String UID = "uid";//平台账号id
    public static final String PWD = "pwd";//密码
    public static final String CAPTCHA = "captcha";//短信密码
    public static final String PROFESSION_ID = "profession_id";//角色职业id
    public static final String PROFESSION_NAME = "profession_name";//角色职业名字
    public static final String LEVEL = "level";//角色等级
    public static final String VIP_LV = "vip_lv";//Vip等级
    public static final String GOLD = "gold";//银币
    public static final String COIN = "coin";//代币
    public static final String POWER = "power";//战力
    public static final String PART_ID = "part_id";//宗派id
    public static final String PART_LEADER_ID = "part_leader_id";//宗派领导id
    public static final String PART_LEADER_NAME = "part_leader_name";//宗派领导名
    public static final String CP_SERVER_ID = "cp_server_id";//cp的区服id（用户上报信息和支付）
    public static final String CP_SERVER_NAME = "cp_server_name";//cp的区服名
    public static final String OPR_CID = "opr_cid";//运营渠道
    /**
     * Per the note, the value is written width times height, as in 1080*1920.
     */
    public static final String RESOLUTION = "resolution";//分辨率（1080*1920）
    public static final String OS_VER = "os_ver";//手机版本号
    public static final String MAC = "mac";//手机网卡地址
    public static final String NET = "net";//网络接入方式（WIFI，3G，4G）
    public static final String WIFI_NAME = "wifi_name";//WIFI名称
    public static final String ROLE_NAME = "role_name";//角色名称
    public static final String ROLE_ID = "role_id";//角色id
    public static final String PART_NAME = "part_name";//宗派名称
    public static final String START_TIME = "start_time";//创建角色时间
    public static final String END_TIME = "end_time";//结束时间
    public static final String PRODUCT_ID = "product_id";//商品id
    public static final String ADV_CID = "adv_cid";//渠道包id
    public static final String CP_ORDER_ID = "cp_order_id";//CP透传订单
    /**
     * The constant is named EXTENSION but its key text is the shorter "ext".
     */
    public static final String EXTENSION = "ext";//透传信息
    public static final String PAY_MONEY = "pay_money";//支付金额
    public static final String PRODUCT_NAME = "product_name";//商品名称
    public static final String PRODUCT_DESC = "product_desc";//商品描述
    public static final String ORDER_ID = "order_id";//平台订单
    public static final String PKG_ID = "pkg_id";//包名
    public static final String CN_NAME = "cn_name";//中国人名
    public static final String ID_CARD = "id_card";//身份证号
    public static final String SUB_GID = "sub_gid";//参数id
    public static final String TYPE = "type";
    public static final String PHONE = "phone";
    public static final String GENDER = "gender";
    public static final String DEVICE_UNIQ = "device_uniq";//IOS设备定位码：客服联系


    /**
     * The constant is named LOG_KEY but its key text is only "key", which is easy to miss when
     * searching by text.
     */
    public static final String LOG_KEY = "key";
    public static final String UNAME = "uname";
    public static final String MODEL_TYPE = "model_type";//手机型号


}
