/*
 * Gates platform logging behind one shared, settable threshold. Each level method writes only when
 * LOG_LEVEL is at or below that level's Log constant. The one-argument forms fill in the fixed
 * tag.
 */
package com.meldelin.plugin_core.utils;

import android.util.Log;

/**
 * 日志工具：级别不低于 LOG_LEVEL 的日志才输出，-255 全部输出，255 全部关闭
 */
public class LogUtil {

    private static final String TAG = "gameSDK";
    /**
     * Starts at VERBOSE, the lowest platform level, so every call logs until setLOG_LEVEL raises
     * the threshold.
     */
    private static int LOG_LEVEL = Log.VERBOSE;

    public static void setLOG_LEVEL(int level) {
        // Takes effect at once for all callers in the process, since every level method reads this
        // one static field.
        LOG_LEVEL = level;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (LOG_LEVEL <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String msg) {
        // Unlike the other levels, warnings have no tag overload and always go out under TAG.
        if (LOG_LEVEL <= Log.WARN) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (LOG_LEVEL <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }
}
