// Stand-in for the Bytedance (juliang) AppLog SDK: records each call in adsdk.AdCalls and hands
// it to the config's logger when logging is enabled. The device ids come from the vendor's
// registration server, which is not reached, so they stay "".
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import adsdk.AdCalls;

public class AppLog {
    private static InitConfig sConfig;
    private static IOaidObserver sOaidObserver;

    public static void init(Context context, InitConfig config, Activity activity) {
        sConfig = config;
        record("init", config.aid, config.channel, activity != null);
    }

    public static void init(Context context, InitConfig config) {
        init(context, config, null);
    }

    /** Kept for an OAID load; no OAID provider answers in this build, so it is not called. */
    public static void setOaidObserver(IOaidObserver observer) {
        sOaidObserver = observer;
    }

    public static String getIid() {
        return "";
    }

    public static String getDid() {
        return "";
    }

    public static String getSsid() {
        return "";
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    static void record(String method, Object... args) {
        AdCalls.record("AppLog", method, args);
        InitConfig c = sConfig;
        if (c != null && c.logEnable && c.logger != null) {
            c.logger.log(method, null);
        }
    }
}
