/*
 * Adds the report's AuthData to BaseResponse's code and msg; getData returns null when nothing
 * filled data in.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 防沉迷上报接口返回
 */
public class AuthBean extends BaseResponse {
    private AuthData data;

    public AuthData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AuthBean{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data=" + data +
                '}';
    }
}
