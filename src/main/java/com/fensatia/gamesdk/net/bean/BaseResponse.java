package com.fensatia.gamesdk.net.bean;

/**
 * 接口返回的公共字段
 */
public class BaseResponse {
    /**
     * 200 means success; any other value carries the reason in msg.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
