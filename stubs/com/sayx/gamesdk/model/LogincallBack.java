/*
 * Stand-in for the Sayx channel SDK (com.sayx.gamesdk), which the ZS channel modules
 * (com.selrenix.zssuper.protocol.zhisa) drive. Only the members those modules call.
 */
package com.sayx.gamesdk.model;

/** A signed-in user. */
public class LogincallBack {

    public String mem_id;
    public String user_token;
    public String authInfo;
}
