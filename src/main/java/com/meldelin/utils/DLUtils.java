/*
 * Reads package metadata from an APK file on disk without installing it. Any failure while parsing
 * the file ends in a null result.
 */
package com.meldelin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DLUtils {

    /**
     * 读取 apk 文件的包信息，不是合法 apk 时为 null
     */
    public static PackageInfo getPackageInfo(Context context, String apkFilepath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            // The flags ask the parser to fill in the archive's activity and service entries.
            // Other component lists are left empty.
            pkgInfo = pm.getPackageArchiveInfo(apkFilepath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        } catch (Exception e) {
            // should be something wrong with parse
            e.printStackTrace();
        }
        return pkgInfo;
    }
}
