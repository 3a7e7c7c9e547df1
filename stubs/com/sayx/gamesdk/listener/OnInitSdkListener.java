/*
 * Stand-in for the Sayx channel SDK (com.sayx.gamesdk), which the ZS channel modules
 * (com.selrenix.zssuper.protocol.zhisa) drive. Only the members those modules call.
 */
package com.sayx.gamesdk.listener;

public interface OnInitSdkListener {

    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
