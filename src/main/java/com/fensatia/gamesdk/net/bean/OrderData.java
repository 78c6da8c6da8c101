package com.fensatia.gamesdk.net.bean;

import java.util.List;

/**
 * 订单信息
 */
public class OrderData {
    private String order_id;//平台订单
    /**
     * Below 1 the discount dialog is shown, e.g. 0.8 pays 80% of the price.
     */
    private float pay_discount;//支付折扣
    private String price;//渠道价格（pay_change 为 2 时使用）
    private String product_id;//渠道商品id（pay_change 为 2 时使用）
    private List<PayChannelData> pay_channel;//可用的支付渠道

    public String getOrder_id() {
        return order_id;
    }

    public float getPay_discount() {
        return pay_discount;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public List<PayChannelData> getPay_channel() {
        return pay_channel;
    }

    @Override
    public String toString() {
        return "OrderData{" +
                "order_id='" + order_id + '\'' +
                ", pay_discount=" + pay_discount +
                ", price='" + price + '\'' +
                ", product_id='" + product_id + '\'' +
                ", pay_channel=" + pay_channel +
                '}';
    }
}
