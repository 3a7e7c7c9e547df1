// Stand-in for the Tencent GDT action SDK: records each call in adsdk.AdCalls.
package com.qq.gdt.action;

import android.content.Context;

import adsdk.AdCalls;

public class GDTAction {
    public static void init(Context context, String actionId, String actionKey, String channel) {
        AdCalls.record("GDTAction", "init", actionId, actionKey, channel);
    }

    public static void logAction(String type) {
        AdCalls.record("GDTAction", "logAction", type);
    }
}
