/*
 * Gates Android logging under one tag behind a static DEBUG flag, which setDebugMode can set from
 * the context's LOG_DEBUG value and then passes on to the plugin core's own LogUtil level.
 */
package com.belnotec.yegameSdk.yegame.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meldelin.plugin_core.utils.SDKTools;

public class LogUtil {

    private static final String TAG = "gameSDKye";
    /**
     * Defaults to true, so logging stays on until setDebugMode finds a non-empty value.
     */
    public static boolean DEBUG = true;

    public static void setDebugMode(Context context) {
        String LOG_DEBUG = SDKTools.getMetaData(context, "LOG_DEBUG");
        if (!TextUtils.isEmpty(LOG_DEBUG)) {
            // parseBoolean gives true only for "true" in any letter case, so a value such as "yes"
            // or "1" turns logging off.
            DEBUG = Boolean.parseBoolean(LOG_DEBUG);
        }
        com.meldelin.plugin_core.utils.LogUtil.setLOG_LEVEL(DEBUG ? -255 : 255);
        Log.e(TAG, "DEBUG=" + DEBUG);
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }
}
