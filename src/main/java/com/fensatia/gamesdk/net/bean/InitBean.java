/*
 * Extends the shared code and msg with the init reply's InitData; toString renders data through
 * that object's own toString.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 初始化接口返回
 */
public class InitBean extends BaseResponse {
    private InitData data;

    public InitData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "InitBean{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data=" + data +
                '}';
    }
}
