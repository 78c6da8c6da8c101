/*
 * Only getters exist and no field is assigned inside the class, so the private fields can only be
 * set directly, for example by reflection. An int flag missing from the reply stays 0, which reads
 * as a new account, a bound phone and a verified name.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 登录用户信息
 */
public class LoginData {
    private String uid;//平台账号id
    private String uname;//账号
    private String pwd;//密码（快速登录、手机登录时由服务器生成）
    private String token;//登录令牌
    private int exists;//快速登录：0--新建账号 1--已有账号
    private int bind_phone;//0--已绑定手机 1--未绑定 2--需要绑定手机（登录后弹出绑定）
    private int id_card;//0--已实名 1--未实名 2--需要实名认证（登录后弹出认证）

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public int getExists() {
        return exists;
    }

    public int getBind_phone() {
        return bind_phone;
    }

    public int getId_card() {
        return id_card;
    }

    /**
     * Lists every field except pwd.
     */
    @Override
    public String toString() {
        return "LoginData{" +
                "uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", token='" + token + '\'' +
                ", exists=" + exists +
                ", bind_phone=" + bind_phone +
                ", id_card=" + id_card +
                '}';
    }
}
