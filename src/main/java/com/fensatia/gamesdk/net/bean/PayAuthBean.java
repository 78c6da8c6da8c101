/*
 * Two msg values coexist: getMsg from BaseResponse and getData().getMsg() for the refusal. getData
 * returns null when nothing filled data, so check it first.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 支付前年龄检查接口返回; when code is not 200, data.msg tells the player why.
 */
public class PayAuthBean extends BaseResponse {
    private PayAuthData data;

    public PayAuthData getData() {
        return data;
    }

    public static class PayAuthData {
        private String msg;//不能支付的原因

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return "PayAuthData{" +
                    "msg='" + msg + '\'' +
                    '}';
        }
    }

    /**
     * Prints data through PayAuthData.toString, so the inner msg appears nested.
     */
    @Override
    public String toString() {
        return "PayAuthBean{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data=" + data +
                '}';
    }
}
