/*
 * Sends debug-level messages to android.util.Log only while LogUtil.DEBUG is true, and drops them
 * otherwise.
 */
package com.belnotec.yegameSdk.yegame.log;

/**
 * 带tag的日志，受LogUtil.DEBUG控制
 */
public class Log {

    public static void d(String tag, String msg) {
        if (LogUtil.DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }
}
