/*
 * Carries the price and goods identity of a purchase to IReportProtocol.pay for reporting.
 */
package com.meldelin.plugin_common_classes;

/**
 * 支付上报参数
 */
public class PayParam {

    /**
     * price is a String, unlike the int price in PayParams, so converting from that class needs
     * something such as String.valueOf.
     */
    private String price;
    private String goodsName;
    private String goodsID;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", so a partly filled object can still be logged.
        return "PayParam{price=" + price + ", goodsName=" + goodsName + ", goodsID=" + goodsID + "}";
    }
}
