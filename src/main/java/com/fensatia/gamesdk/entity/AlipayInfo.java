package com.fensatia.gamesdk.entity;

/**
 * Reply of the pay address for paytype=alipay: data.ali_url is the page to open.
 */
public class AlipayInfo {
    private AlipayData data;

    public AlipayData getData() {
        return data;
    }

    public static class AlipayData {
        private String ali_url;//支付宝支付页面地址

        public String getAli_url() {
            return ali_url;
        }
    }
}
