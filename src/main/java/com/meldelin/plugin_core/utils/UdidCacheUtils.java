/*
 * Persists one device id in up to three places and reads it back. saveUdid always writes app
 * preferences under "sdk_udid". It also writes Settings.System when WRITE_SETTINGS is granted and
 * a file at /sdcard/Android/.meldelin when external-storage write is granted. getUdid tries
 * preferences, then the file, then system settings, and returns the first non-empty value or "".
 */
package com.meldelin.plugin_core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

public class UdidCacheUtils {
    private static final String SDK_UDID = "sdk_udid";
    private static final String SAVE_UDID_SDCARD_PATH = "/sdcard/Android/.meldelin";

    public static void saveUdid(Context context, String udid) {
        if (context == null) {
            return;
        }
        try {
            // A failure writing system settings is swallowed, so the preference and file copies
            // are still written.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) ==
                    PermissionChecker.PERMISSION_GRANTED) {
                Settings.System.putString(context.getContentResolver(), SDK_UDID, udid);
            }
        } catch (Exception e) {
        }
        SPUtil preSaver = new SPUtil(context,
                SDK_UDID);
        preSaver.putString(SDK_UDID, udid);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            FileUtils.saveInfoInFile(SAVE_UDID_SDCARD_PATH, udid);
        }
    }

    public static String getUdid(Context context) {
        SPUtil preSaver = new SPUtil(context,
                SDK_UDID);
        String udId = preSaver.getString(SDK_UDID, "");
        // An empty stored value counts as missing and moves the lookup on to the file.
        if (!TextUtils.isEmpty(udId)) {
            return udId;
        } else if (ContextCompat
                .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            udId = FileUtils.readSaveFileStr(SAVE_UDID_SDCARD_PATH);
            if (!TextUtils.isEmpty(udId)) {
                return udId;
            }
        }
        // System settings are read last; an exception there is ignored and the method ends with
        // "".
        try {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) ==
                    PermissionChecker.PERMISSION_GRANTED) {
                LogUtil.d("virtual setting");
                udId = Settings.System.getString(context.getContentResolver(),
                        SDK_UDID);
                if (!TextUtils.isEmpty(udId)) {
                    return udId;
                }

            }
        } catch (Exception e) {
        }
        return "";
    }


}
