// Stand-in for the Bytedance (juliang) AppLog SDK's game event helper: records each event in
// adsdk.AdCalls.
package com.bytedance.applog.game;

import adsdk.AdCalls;

/**
 * Events are only recorded in AdCalls; the real helper reports them through AppLog, and here
 * nothing is sent.
 */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        AdCalls.record("GameReportHelper", "onEventRegister", method, success);
    }

    public static void onEventLogin(String method, boolean success) {
        AdCalls.record("GameReportHelper", "onEventLogin", method, success);
    }

    public static void onEventUpdateLevel(int level) {
        AdCalls.record("GameReportHelper", "onEventUpdateLevel", level);
    }

    public static void onEventCreateGameRole(String roleId) {
        AdCalls.record("GameReportHelper", "onEventCreateGameRole", roleId);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AdCalls.record("GameReportHelper", "onEventPurchase", type, name, id, num, channel, currency, success, amount);
    }
}
