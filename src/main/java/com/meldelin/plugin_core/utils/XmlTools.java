/*
 * Reads this app's own manifest meta-data as a string, a boolean or an int. Each call fetches
 * ApplicationInfo with GET_META_DATA again. When the package lookup fails or there is no meta-data
 * bundle, it returns a neutral value: "", false, or the caller's default. XMLConstants is an empty
 * nested class.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class XmlTools {


    public static final class XMLConstants {
    }

    /**
     * 根据特定tag 读取xml中<application></application>内的值
     *
     * @param context 调用方上下文
     * @param tag     要读取的节点
     * @return
     */
    public static String getXmlTagWithKey(Context context, String tag) {
        String value = "";
        try {
            ApplicationInfo app = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Checking get(tag) for null keeps "" for missing keys; a present value goes through
            // toString, so int 5 becomes "5". Only NameNotFoundException is caught here.
            if (app.metaData != null && app.metaData.get(tag) != null) {
                value = app.metaData.get(tag).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Logged on every call, including when the value is empty.
        LogUtil.d("getXmlTagWithKey " + value);
        return value;
    }

    public static Boolean getBooleanMetaData(Context ctx, String key) {
        ApplicationInfo appInfo;
        try {
            appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        if (appInfo.metaData != null) {
            // Bundle.getBoolean gives false both for a missing key and for a non-boolean value, so
            // false cannot be told apart from absent.
            return appInfo.metaData.getBoolean(key);
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }
        return false;
    }

    public static int getIntMetaData(Context ctx, String key, int def) {
        ApplicationInfo appInfo;
        try {
            appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return def;
        }
        if (appInfo.metaData != null) {
            // def also when the key is missing or not an int.
            return appInfo.metaData.getInt(key, def);
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }
        return def;
    }


}
