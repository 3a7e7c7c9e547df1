// Stand-in for the iQIYI (QiLin) attribution SDK: records each call in adsdk.AdCalls.
package com.iqiyi.qilin.trans;

import android.content.Context;

import org.json.JSONObject;

import adsdk.AdCalls;

/**
 * Calls are only recorded; unlike the real SDK, uploadTrans sends nothing to iQIYI.
 */
public class QiLinTrans {
    public static void setDebug(TransParam.LogLevel level, boolean debug, String tag) {
        AdCalls.record("QiLinTrans", "setDebug", level, debug, tag);
    }

    public static void init(Context context, String appId, String channel, String deviceId) {
        AdCalls.record("QiLinTrans", "init", appId, channel, deviceId);
    }

    public static void uploadTrans(String event) {
        AdCalls.record("QiLinTrans", "uploadTrans", event);
    }

    public static void uploadTrans(String event, JSONObject params) {
        AdCalls.record("QiLinTrans", "uploadTrans", event, params);
    }

    public static void onResume() {
        AdCalls.record("QiLinTrans", "onResume");
    }

    public static void onDestroy() {
        AdCalls.record("QiLinTrans", "onDestroy");
    }
}
