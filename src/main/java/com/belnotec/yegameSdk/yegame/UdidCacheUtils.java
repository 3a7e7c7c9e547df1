/*
 * Saves a device id in up to three stores and reads it back with fallbacks, so the value can still
 * be found if one store is empty. saveUdid writes to system settings when WRITE_SETTINGS is
 * granted, always writes to an SPUtil store, and writes to a file under external storage when
 * WRITE_EXTERNAL_STORAGE is granted. getUdid reads in a different order: SPUtil first, then the
 * file, then settings, and returns an empty string when none yields a value. The settings and
 * SPUtil entries both use the key sdk_udid.
 */
package com.belnotec.yegameSdk.yegame;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.meldelin.plugin_core.utils.FileUtils;
import com.meldelin.plugin_core.utils.SPUtil;

public class UdidCacheUtils {

    private static final String SAVE_UDID_SDCARD_PATH = "/sdcard/Android/.meldelin";
    private static final String SDK_UDID = "sdk_udid";
    /**
     * 存储udid，进行缓存;
     *
     * @param context
     * @param udid
     */
    @SuppressLint("MissingPermission")
    public static void saveUdid(Context context, String udid) {
        // With a null context nothing is written anywhere, not even to SPUtil.
        if (context == null) {
            return;
        }
        //方式1：存储到settings
        try {
            //判断权限
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                // Any exception from the settings write is swallowed, so the SPUtil and file
                // writes still run.
                Settings.System.putString(context.getContentResolver(), SDK_UDID, udid);
            }
        } catch (Exception e) {
        }
        //方式2：存储到sp
        SPUtil spUtil = new SPUtil(context, SDK_UDID);
        // sdk_udid is both the store name and the key here, and getUdid must use the same pair to
        // find the value.
        spUtil.putString(SDK_UDID, udid);
        //方式3：存储到sd卡文件
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Without storage permission the file copy is skipped without any message.
            FileUtils.saveInfoInFile(SAVE_UDID_SDCARD_PATH, udid);
        }
    }

    /**
     * 获取 udid
     *
     * @param context
     */
    @SuppressLint("MissingPermission")
    public static String getUdid(Context context) {
        //方式1：sp中读取
        SPUtil spUtil = new SPUtil(context, SDK_UDID);
        // A missing key gives the default "", which sends the read into the fallbacks.
        String udid = spUtil.getString(SDK_UDID, "");
        if (TextUtils.isEmpty(udid)) {
            //方式2：file中读取
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // The file is read only when WRITE_EXTERNAL_STORAGE is granted, matching the
                // condition on the save side.
                udid = FileUtils.readSaveFileStr(SAVE_UDID_SDCARD_PATH);
                if (!TextUtils.isEmpty(udid)) {
                    return udid;
                }
            }
            //方式3：settings 中读取
            try {
                // Reached only when SPUtil and the file gave nothing; an exception falls through
                // to the empty result.
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.d("virtual setting");
                    udid = Settings.System.getString(context.getContentResolver(), SDK_UDID);
                    if (!TextUtils.isEmpty(udid)) {
                        return udid;
                    }
                }
            } catch (Exception e) {
            }
            //都没读出来
            return "";
        }
        // A non-empty SPUtil value is returned without checking the other stores, and a value
        // found in a fallback is not written back to SPUtil.
        return udid;
    }
}
