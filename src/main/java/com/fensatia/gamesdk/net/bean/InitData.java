/*
 * Holds one set of initialization settings as plain fields, with a getter and a setter for each
 * field and a toString that prints every field. Most switches are int codes whose meanings are
 * noted beside each field. Strings carry links, ids, names and rule text. Nothing here checks
 * ranges or links one field to another, so any value a setter receives is stored as given. A field
 * that was never set reads as 0 for ints and null for strings, and each getter comment below
 * states what that 0 means.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 初始化信息
 */
public class InitData {
    private String apple_id;//IOS 联运充值id
    private String pay_notify_url;//IOS 支付中转链接
    private String h5_url;//IOS 防沉迷H5链接
    private int quick_login;//登陆后是否转到快速登陆 1--快速登陆
    private int bind_phone;//提交手机验证码时使用
    private int bind_idcard;//是否是强制绑定身份证 1--强制
    /**
     * Unlike the other yes/no switches this is a String, so callers must compare its text rather
     * than an int code.
     */
    private String apple_check;//是否是审核类型
    private int is_vertical;//是否是竖屏
    private int layout;//适配按键 0刘海类型 1圆头类型
    private int show_init;//是否显示闪屏页 0不显示 1--显示
    private String lang;//CN -cn版本 EN-国际版
    private int switch_pay;//0--普通支付页 1--苹果支付
    private int h5_apple;//0不用ios防沉迷 1--用ios防沉迷
    private String remark;//当前已获得金额：xxx
    private String pay_app_id;//appid
    /**
     * This is the only public field, so it can be changed directly as well as through its
     * accessors. The explicit 0 equals the default int value, which means hidden.
     */
    public int is_hongbao = 0;//是否显示红包 0-不显示 1-显示
    private String pay_way;//0 所有支付方式  pm hpm...
    private String ali_way;//0 阿里支付 BK YM yunfu
    private int type;//0-官方渠道 1-ios小程序渠道 2-华为渠道 3-应用宝渠道 4-oppo渠道 5-vivo渠道 7-gooleplay渠道 8-google广告渠道 9-华为广告渠道 10-vivo广告渠道
    private String pay_rule;//支付规则
    private String pay_discount;//支付渠道折扣名称
    private int auth_control;//是否开启实名认证 0未开启 1已开启
    private int adv_status;//3 Promote, Unknown 1 Organic 2 Promote
    private int sort;//0--微信支付/支付宝支付 1---支付宝支付/微信支付
    private String load_pic_url;//加载图
    private String load_pic_path;//网络第三方
    private int switch_log;//外部数据采集日志开关(0-关闭/1-打开)

    public int getIs_hongbao() {
        return is_hongbao;
    }

    /**
     * Any int is accepted, so values other than 0 and 1 are stored as they are.
     */
    public void setIs_hongbao(int is_hongbao) {
        this.is_hongbao = is_hongbao;
    }

    public String getPay_app_id() {
        return pay_app_id;
    }

    public void setPay_app_id(String pay_app_id) {
        this.pay_app_id = pay_app_id;
    }

    public String getApple_id() {
        return apple_id;
    }

    public void setApple_id(String apple_id) {
        this.apple_id = apple_id;
    }


    public String getPay_notify_url() {
        return pay_notify_url;
    }

    public void setPay_notify_url(String pay_notify_url) {
        this.pay_notify_url = pay_notify_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public int getBind_idcard() {
        // Returns 0 when never set, which per the field note means binding is not forced.
        return bind_idcard;
    }

    public void setBind_idcard(int bind_idcard) {
        this.bind_idcard = bind_idcard;
    }


    public String getApple_check() {
        return apple_check;
    }

    public void setApple_check(String apple_check) {
        this.apple_check = apple_check;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPay_rule() {
        return pay_rule;
    }

    public void setPay_rule(String pay_rule) {
        this.pay_rule = pay_rule;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getQuick_login() {
        // Returns 0 when never set, which does not match the field's noted value of 1 for quick
        // login.
        return quick_login;
    }

    public void setQuick_login(int quick_login) {
        this.quick_login = quick_login;
    }

    public int getBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(int bind_phone) {
        this.bind_phone = bind_phone;
    }

    public int getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(int is_vertical) {
        this.is_vertical = is_vertical;
    }

    public int getLayout() {
        // Returns 0 when never set, which selects the notch-type layout in the field's mapping.
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getShow_init() {
        // Returns 0 when never set, meaning the splash page is not shown.
        return show_init;
    }

    public void setShow_init(int show_init) {
        this.show_init = show_init;
    }

    public int getSwitch_pay() {
        // Returns 0 when never set, which selects the ordinary pay page over Apple pay.
        return switch_pay;
    }

    public void setSwitch_pay(int switch_pay) {
        this.switch_pay = switch_pay;
    }

    public int getH5_apple() {
        // Returns 0 when never set, meaning the iOS anti-addiction flow is not used.
        return h5_apple;
    }

    public void setH5_apple(int h5_apple) {
        this.h5_apple = h5_apple;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public String getAli_way() {
        return ali_way;
    }

    public void setAli_way(String ali_way) {
        this.ali_way = ali_way;
    }

    public int getType() {
        // Returns 0 when never set, which is the official channel in the field's list of codes.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAuth_control() {
        // Returns 0 when never set, meaning real-name verification is off.
        return auth_control;
    }

    public void setAuth_control(int auth_control) {
        this.auth_control = auth_control;
    }

    public int getAdv_status() {
        return adv_status;
    }

    public void setAdv_status(int adv_status) {
        this.adv_status = adv_status;
    }

    public int getSort() {
        // Returns 0 when never set, which puts WeChat pay before Alipay.
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getLoad_pic_url() {
        return load_pic_url;
    }

    public void setLoad_pic_url(String load_pic_url) {
        this.load_pic_url = load_pic_url;
    }

    public String getLoad_pic_path() {
        return load_pic_path;
    }

    public void setLoad_pic_path(String load_pic_path) {
        this.load_pic_path = load_pic_path;
    }

    public String getPay_discount() {
        return pay_discount;
    }

    public void setPay_discount(String pay_discount) {
        this.pay_discount = pay_discount;
    }

    public int getSwitch_log() {
        // Returns 0 when never set, meaning the external collection log is off.
        return switch_log;
    }

    public void setSwitch_log(int switch_log) {
        this.switch_log = switch_log;
    }


    /**
     * Prints all 27 fields, though not in declaration order: pay_rule comes before h5_apple and
     * pay_discount comes near the end. String values are wrapped in single quotes, so an unset one
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "InitData{" +
                "apple_id='" + apple_id + '\'' +
                ", pay_notify_url='" + pay_notify_url + '\'' +
                ", h5_url='" + h5_url + '\'' +
                ", quick_login=" + quick_login +
                ", bind_phone=" + bind_phone +
                ", bind_idcard=" + bind_idcard +
                ", apple_check='" + apple_check + '\'' +
                ", is_vertical=" + is_vertical +
                ", layout=" + layout +
                ", show_init=" + show_init +
                ", lang='" + lang + '\'' +
                ", switch_pay=" + switch_pay +
                ", pay_rule='" + pay_rule + '\'' +
                ", h5_apple=" + h5_apple +
                ", remark='" + remark + '\'' +
                ", pay_app_id='" + pay_app_id + '\'' +
                ", is_hongbao=" + is_hongbao +
                ", pay_way='" + pay_way + '\'' +
                ", ali_way='" + ali_way + '\'' +
                ", type=" + type +
                ", auth_control=" + auth_control +
                ", adv_status=" + adv_status +
                ", sort=" + sort +
                ", load_pic_url='" + load_pic_url + '\'' +
                ", load_pic_path='" + load_pic_path + '\'' +
                ", pay_discount='" + pay_discount + '\'' +
                ", switch_log=" + switch_log +
                '}';
    }
}
