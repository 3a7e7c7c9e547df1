/*
 * Flags an emulator when any of several build properties match known emulator markers, and logs
 * the verdict at debug level.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;
import android.os.Build;

/**
 * 根据系统构建信息判断是否运行在模拟器上
 */
public class SimulatorUtils {

    public static boolean checkSimulator(Context context) {
        // The checks are OR-ed, so one matching property is enough. The exception is brand and
        // device, which must both start with generic to count.
        boolean isSimulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        LogUtil.d("checkSimulator " + isSimulator);
        return isSimulator;
    }
}
