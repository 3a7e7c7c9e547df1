// Stand-in for the Tencent GDT action SDK's event helpers: records each event in adsdk.AdCalls.
package com.qq.gdt.action;

import adsdk.AdCalls;

public class ActionUtils {
    public static void onRegister(String method, boolean success) {
        AdCalls.record("ActionUtils", "onRegister", method, success);
    }

    public static void onLogin(String method, boolean success) {
        AdCalls.record("ActionUtils", "onLogin", method, success);
    }

    public static void onUpdateLevel(int level) {
        AdCalls.record("ActionUtils", "onUpdateLevel", level);
    }

    public static void onCreateRole(String roleName) {
        AdCalls.record("ActionUtils", "onCreateRole", roleName);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean success) {
        AdCalls.record("ActionUtils", "onPurchase", type, name, id, num, channel, currency, value, success);
    }
}
