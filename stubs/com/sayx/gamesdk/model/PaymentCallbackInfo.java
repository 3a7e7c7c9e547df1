/*
 * Stand-in for the Sayx channel SDK (com.sayx.gamesdk), which the ZS channel modules
 * (com.selrenix.zssuper.protocol.zhisa) drive. Only the members those modules call.
 */
package com.sayx.gamesdk.model;

public class PaymentCallbackInfo {

    public String msg;

    public PaymentCallbackInfo(String msg) {
        this.msg = msg;
    }
}
