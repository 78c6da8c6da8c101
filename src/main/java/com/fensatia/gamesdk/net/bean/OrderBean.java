/*
 * Wraps OrderData with the shared code and msg; check getData for null before reading order_id or
 * the pay channels.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 下单接口返回
 */
public class OrderBean extends BaseResponse {
    private OrderData data;

    public OrderData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "OrderBean{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", data=" + data +
                '}';
    }
}
