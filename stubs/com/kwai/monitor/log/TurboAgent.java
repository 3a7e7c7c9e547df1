// Stand-in for the Kuaishou (Turbo) attribution SDK: records each call in adsdk.AdCalls. No OAID
// provider answers in this build, so a registered OAIDListener is kept and not called.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;

import adsdk.AdCalls;

public class TurboAgent {
    private static OAIDListener sOaidListener;

    public static void init(TurboConfig config) {
        AdCalls.record("TurboAgent", "init", config.appId, config.appName, config.appChannel, config.enableDebug);
    }

    public static void onAppActive() {
        AdCalls.record("TurboAgent", "onAppActive");
    }

    public static void registerOAIDListener(Context context, OAIDListener listener) {
        sOaidListener = listener;
    }

    public static void onRegister() {
        AdCalls.record("TurboAgent", "onRegister");
    }

    public static void onPay(double amount) {
        AdCalls.record("TurboAgent", "onPay", amount);
    }

    public static void onPageResume(Activity activity) {
        AdCalls.record("TurboAgent", "onPageResume", activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        AdCalls.record("TurboAgent", "onPagePause", activity.getClass().getSimpleName());
    }
}
