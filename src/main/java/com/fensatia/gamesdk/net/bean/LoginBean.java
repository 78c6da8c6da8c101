/*
 * Carries the user's LoginData beside the shared code and msg; toString nests LoginData's text,
 * which leaves out pwd.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 登录/注册接口返回
 */
public class LoginBean extends BaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data=" + data +
                '}';
    }
}
