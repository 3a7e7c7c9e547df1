// Stand-in for the Baidu ad attribution SDK (BaiduAction): records each call in adsdk.AdCalls.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import adsdk.AdCalls;

/**
 * Each method only records its arguments in AdCalls, so nothing leaves the device, whereas the
 * real SDK uploads these actions to Baidu.
 */
public class BaiduAction {
    public static void enableClip(boolean enable) {
        AdCalls.record("BaiduAction", "enableClip", enable);
    }

    public static void setPrintLog(boolean print) {
        AdCalls.record("BaiduAction", "setPrintLog", print);
    }

    public static void init(Context context, long actionId, String actionKey) {
        AdCalls.record("BaiduAction", "init", actionId, actionKey);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AdCalls.record("BaiduAction", "onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public static void setPrivacyStatus(int status) {
        AdCalls.record("BaiduAction", "setPrivacyStatus", status);
    }

    public static void setOaid(String oaid) {
        AdCalls.record("BaiduAction", "setOaid", oaid);
    }

    public static void logAction(String type) {
        AdCalls.record("BaiduAction", "logAction", type);
    }

    public static void logAction(String type, JSONObject params) {
        AdCalls.record("BaiduAction", "logAction", type, params);
    }
}
