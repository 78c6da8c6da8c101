/*
 * Describes one payment channel with four String fields: a display name, an icon value, a channel
 * type and an icon link, each with its own getter and setter. ico and ico_url are stored
 * separately, so either can be set without the other.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 支付渠道的实体类
 */
public class PayChannelData {
    private String pay_name;//支付渠道的名称
    private String ico;//支付渠道对应的图标
    private String paytype;//支付渠道类型
    private String ico_url;//图标链接地址

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getIco_url() {
        return ico_url;
    }

    public void setIco_url(String ico_url) {
        this.ico_url = ico_url;
    }

    /**
     * Quotes each field, so a field that was never set prints as, for example, ico_url='null'.
     */
    @Override
    public String toString() {
        return "PayChannelData{" +
                "pay_name='" + pay_name + '\'' +
                ", ico='" + ico + '\'' +
                ", paytype='" + paytype + '\'' +
                ", ico_url='" + ico_url + '\'' +
                '}';
    }
}
