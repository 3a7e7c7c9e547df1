/*
 * Reads a value from the application's manifest meta-data and returns it as a string.
 */
package com.selrenix.zssuper.protocol.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MateValueUtils {
    /**
     * 获取MetaData里的值
     */
    public static String getMetaValue(Context context, String key) {
        // A missing package, an absent meta-data bundle or an absent key all end in a caught
        // exception and return the empty string. Non-string values such as numbers are returned
        // through toString.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            return value.toString();
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }
        return "";
    }
}
