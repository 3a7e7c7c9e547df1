// Stand-in for the UC (Gism) attribution SDK: records each call in adsdk.AdCalls.
package com.gism.sdk;

import adsdk.AdCalls;

/**
 * Calls are only recorded, never sent to UC as the real SDK does.
 */
public class GismSDK {
    public static void debug() {
        AdCalls.record("GismSDK", "debug");
    }

    public static void init(GismConfig config) {
        AdCalls.record("GismSDK", "init", config.appId, config.appName, config.appChannel);
    }

    public static void onEvent(GismEventBuilder.GismEvent event) {
        AdCalls.record("GismSDK", "onEvent", event);
    }

    public static void onLaunchApp() {
        AdCalls.record("GismSDK", "onLaunchApp");
    }

    public static void onExitApp() {
        AdCalls.record("GismSDK", "onExitApp");
    }
}
