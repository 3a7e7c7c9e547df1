/*
 * Order returned by the server, filled by Gson from the response data. ZSGameSDK then attaches the
 * requesting role.
 */
package com.selrenix.zssuper.protocol.response;

import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;

/**
 * ZS 服务器下单结果，附带下单的角色.
 */
public class ZSCreateOrder {

    private String order_sn;
    private int amount;
    private String product_id;
    private String product_name;
    /**
     * transient keeps Gson from filling it, so it stays null after parsing until setRoleInfo is
     * called.
     */
    private transient ZSReportRoleInfo roleInfo;

    public String getOrder_sn() {
        return order_sn;
    }

    public int getAmount() {
        return amount;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public ZSReportRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(ZSReportRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    @Override
    public String toString() {
        // Leaves out roleInfo.
        return "ZSCreateOrder{order_sn='" + order_sn + "', amount=" + amount + ", product_id='" + product_id
                + "', product_name='" + product_name + "'}";
    }
}
