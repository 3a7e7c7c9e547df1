/*
 * Gathers app-level helpers: reading the app's own versionCode, restarting the app, and opening
 * the system installer for an apk file.
 */
package com.meldelin.plugin_core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ApkUtils {

    /**
     * 当前应用的 versionCode，读取失败为 0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 重启应用：拉起启动页后结束当前进程，新进程重新加载插件
     */
    public static void relaunchApp(Activity activity) {
        LogUtil.d("relaunchApp");
        // The launch intent can be null for a package with no launcher activity. The app is then
        // only finished and killed, and nothing restarts it.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // NEW_TASK together with CLEAR_TASK starts the launcher activity in a fresh task and
            // removes the old activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
        // The restart intent has already been handed to the system, so killing this process does
        // not cancel it.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * 调起系统安装界面；7.0 起 file:// 不能交给别的应用，经 FileProvider（res/xml/file_paths）给出 content://
     */
    public static void install(Context context, File apkFile) {
        LogUtil.d("install apk: " + apkFile.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must equal the package name plus ".fileprovider" and match the provider
        // declared for the app, or getUriForFile throws.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile)
                : Uri.fromFile(apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
