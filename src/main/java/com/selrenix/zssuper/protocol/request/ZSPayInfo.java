/*
 * Game-supplied order request. ZSGameSDK.pay posts most of its fields to /sdk/order/create and
 * copies the role fields into a ZSReportRoleInfo that travels with the order.
 */
package com.selrenix.zssuper.protocol.request;

/**
 * 下单参数.
 */
public class ZSPayInfo {

    /**
     * Sent through String.valueOf, so an unset amount posts as 0. No currency unit is fixed here.
     */
    private int amount;
    private String role_id;
    /**
     * Posted as attach when the order is created, but not copied into the role info.
     */
    private String attach;
    private String role_name;
    private String product_id;
    private String product_name;
    /**
     * The game's own order number, posted under the same key, cp_order_sn.
     */
    private String cp_order_sn;
    private String zone_id;
    private String zone_name;
    /**
     * An int here but a String in ZSReportRoleInfo, so pay converts it. For example, 35 becomes
     * "35" in the role info and role_level=35 in the request.
     */
    private int role_level;
    /**
     * Copied into the role info given to the pay module, but not posted with the order.
     */
    private String vip;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getCp_order_sn() {
        return cp_order_sn;
    }

    public void setCp_order_sn(String cp_order_sn) {
        this.cp_order_sn = cp_order_sn;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
