// Working replacement for the anti-fake device-id library (com.snail.antifake) member that
// SDKTools.checkEmulator calls: an emulator check from the Build fields that emulator images
// (AVD goldfish/ranchu, Genymotion/VirtualBox) carry. Robolectric reports "robolectric" in these
// fields and counts as a device.
package com.snail.antifake.deviceid;

import android.content.Context;
import android.os.Build;

public class AndroidDeviceIMEIUtil {
    public static boolean isRunOnEmulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || product.startsWith("sdk") || product.equals("google_sdk") || product.contains("emulator")
                || product.contains("vbox86p")
                || hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox86");
    }
}
