/*
 * Carries everything about one in-game purchase from the game to the payment plugin: product, unit
 * price and quantity, server, role, order ID, an extension string and a notify address.
 * Channel_gamePay.pay passes the object on unchanged to Channel_gameSDK. All fields are plain
 * mutable values with getters and setters, and nothing here validates them. Strings that are never
 * set stay null, and numbers stay 0.
 */
package com.belnotec.yegameSdk.yegame.param;

/**
 * 支付参数
 * price: 单价；buyNum: 购买数量
 */
public class PayParams {

    private String productID;
    private String productName;
    /**
     * No total is stored. A price of 6 with a buyNum of 2 describes an amount of 12 in the same
     * unit.
     */
    private int price;
    private int buyNum;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * roleLevel is an int here, but UserExtraData holds it as a String, so copying between the two
     * classes needs a conversion.
     */
    private int roleLevel;
    /**
     * vip is kept as free text, not as a number.
     */
    private String vip;
    private String orderID;
    /**
     * The extension is an opaque string, and nothing in this class parses it.
     */
    private String extension;
    private String payNotifyUrl;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    @Override
    public String toString() {
        // String concatenation turns unset fields into the text "null" instead of throwing, so
        // this method works on a partly filled object.
        return "PayParams{productID=" + productID + ", productName=" + productName + ", price=" + price
                + ", buyNum=" + buyNum + ", serverID=" + serverID + ", serverName=" + serverName
                + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", vip=" + vip + ", orderID=" + orderID + ", extension=" + extension
                + ", payNotifyUrl=" + payNotifyUrl + "}";
    }
}
