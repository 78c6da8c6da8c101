/*
 * Mutable holder: each setter stores its value unchecked and each getter returns it, so callers
 * fill it field by field before it is sent. Unset text fields stay null and price and roleLevel
 * stay 0, while currency and pay_discount start with the defaults given below. toString prints
 * every field in declaration order.
 */
package com.fensatia.game.sdk.api;

/**
 * What the game pays for. BzPayAPI sends it to order/andplace; BzControlCenter then stores the
 * platform order id and the order's discount in it.
 */
public class BzPayParams {

    /**
     * A float, so a price such as 0.1 is stored as the nearest binary value, and toString prints 6
     * as 6.0.
     */
    private float price;            // 商品价格
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String productId;
    private String productName;
    private String productDesc;
    private String orderID;         // 研发订单号，下单后为平台订单号
    private String vip;
    private String extension;
    /**
     * Shown after the price in the pay dialog; "元" unless the game sets another unit.
     */
    private String currency = "元";
    /**
     * The order's discount; 1 means none, below 1 the discount dialog is shown.
     */
    private float pay_discount = 1;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * roleId and serverId are text here, unlike serverID in BzUserExtraData, which is an int.
     */
    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * roleLevel is an int here, and the only member of this class that reads it back is toString.
     */
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * A null unit is stored as given, and toString then prints currency='null'.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public float getPay_discount() {
        return pay_discount;
    }

    /**
     * Any float is stored as given; setting 1 returns the order to the no-discount state the field
     * starts in.
     */
    public void setPay_discount(float pay_discount) {
        this.pay_discount = pay_discount;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes and numbers are not. A fresh instance therefore
        // shows price=0.0, orderID='null', currency='元' and pay_discount=1.0.
        return "BzPayParams{" +
                "price=" + price +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", orderID='" + orderID + '\'' +
                ", vip='" + vip + '\'' +
                ", extension='" + extension + '\'' +
                ", currency='" + currency + '\'' +
                ", pay_discount=" + pay_discount +
                '}';
    }
}
