/*
 * Loads plugin apks from file paths and caches one package entry, holding its class loader, per
 * package name. getInstance creates the single manager with double-checked locking and keeps the
 * application context. loadApk checks that the file exists and reads its package info. It then
 * returns the cached entry, or builds a new DexClassLoader whose parent is the host's class loader
 * so that plugin code can see host classes.
 */
package com.meldelin.dynamicload.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.utils.DLUtils;

import java.io.File;
import java.util.HashMap;

import dalvik.system.DexClassLoader;

/**
 * 加载插件 apk：读取包信息并为其创建 DexClassLoader，父加载器为宿主的类加载器
 */
public class DLPluginManager {

    private static DLPluginManager sInstance;
    private Context mContext;
    private final HashMap<String, DLPluginPackage> mPackagesHolder = new HashMap<String, DLPluginPackage>();

    private DLPluginManager(Context context) {
        // Keeping the application context avoids holding an Activity for the lifetime of the
        // singleton.
        mContext = context.getApplicationContext();
    }

    /**
     * The context argument is used only on the first call; later calls ignore it.
     */
    public static DLPluginManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DLPluginManager.class) {
                if (sInstance == null) {
                    sInstance = new DLPluginManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * @param dexPath 插件 apk 路径
     * @return 插件包；apk 不存在或不是合法的 apk 时为 null
     */
    public DLPluginPackage loadApk(String dexPath) {
        if (!new File(dexPath).exists()) {
            LogUtil.e("plugin apk not exists: " + dexPath);
            return null;
        }
        PackageInfo packageInfo = DLUtils.getPackageInfo(mContext, dexPath);
        if (packageInfo == null) {
            LogUtil.e("plugin apk not legal: " + dexPath);
            return null;
        }
        DLPluginPackage pluginPackage = mPackagesHolder.get(packageInfo.packageName);
        // A new loader is built when the package is new or comes from a different path. Loading
        // the same path again returns the old loader even if the file's content has changed.
        if (pluginPackage == null || !dexPath.equals(pluginPackage.dexPath)) {
            // getDir returns the app-private "dex" directory, creating it if needed, as the
            // optimized output location.
            File dexOutputDir = mContext.getDir("dex", Context.MODE_PRIVATE);
            DexClassLoader loader = new DexClassLoader(dexPath, dexOutputDir.getAbsolutePath(), null, mContext.getClassLoader());
            pluginPackage = new DLPluginPackage(loader, packageInfo, dexPath);
            mPackagesHolder.put(packageInfo.packageName, pluginPackage);
        }
        return pluginPackage;
    }
}
