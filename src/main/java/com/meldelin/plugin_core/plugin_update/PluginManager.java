/*
 * Prepares and loads the SDK plugin APK from the app cache directory, then hands its class loader
 * and package name to MeldelinSdkApi. loadPluginApk works once per process. It fixes the cache
 * paths, clears the cached plugin files and saved update config when the app or bundled plugin
 * version has moved ahead, then calls syncPluginApk. syncPluginApk picks either the downloaded
 * update file, kept only if its md5 matches the one PluginUpdateManager saved, or the zw_sdk.apk
 * bundled in assets, copies it to the load path and calls initPlugin. A failed load clears the
 * files and tries once more from assets with retry set, and a second failure throws.
 */
package com.meldelin.plugin_core.plugin_update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.dynamicload.internal.DLPluginManager;
import com.meldelin.dynamicload.internal.DLPluginPackage;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.utils.ApkUtils;
import com.meldelin.plugin_core.utils.ConfigUtils;
import com.meldelin.plugin_core.utils.FileUtils;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.utils.DLUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {

    /**
     * Preference key for the JSON with fileMd5 and sdk_version that PluginUpdateManager saves
     * under the same key string; syncPluginApk reads it and clearCachePlugin blanks it.
     */
    private static final String ZW_SDK_PLUGIN_UPDATE_CONFIG = "zw_sdk_plugin_update_config";
    // 覆盖安装时，删除老的插件
    private static final String ZW_APP_CACHE_VERSION_CODE = "zw_app_cache_version_code";
    // 覆盖安装时，删除老的插件
    private static final String ZW_SDK_CACHE_VERSION_CODE = "zw_sdk_cache_version_code";

    /**
     * Written by PluginUpdateManager after a verified download, as DeviceInfo's SDK version, an
     * ampersand and the downloaded plugin version.
     */
    public static final String ZW_SDK_PLUGIN_VERSION_OLD_AND_NEW =
            "zw_sdk_plugin_version_old_and_new";
    // sdk 插件 apk
    private static final String SDK_PLUGIN_IN_ASSETS = "zw_sdk.apk";
    // 更新插件apk
    private static final String updatePluginName = "zw_update_plugin.apk";
    // apk 加载基准目录
    private static String sPluginApkDir = "";
    // sdk 插件真实路径
    private static String sPluginApk = "";
    // 备份的plugin的缓存路径
    private static String sUpdatePluginApk = "";
    /**
     * The plugin is always loaded from this file name; both the bundled APK and an accepted update
     * are copied here.
     */
    private static String sCacheApkName = "zw_app_plugin.apk";
    /**
     * Written only through setPluginPackage; initPlugin keeps its loaded package in a local
     * variable and does not set this field.
     */
    private static DLPluginPackage pluginPackage = null;
    // 插件是否已加载，避免加载多次
    private static boolean isPluginLoad = false;

    /**
     * get DLPluginPackage
     *
     * @return DLPluginPackage
     */
    public static DLPluginPackage getPluginPackage() {
        return pluginPackage;
    }

    /**
     * 设置 DLPluginPackage
     *
     * @param pluginPackage DLPluginPackage
     */
    public static void setPluginPackage(DLPluginPackage pluginPackage) {
        PluginManager.pluginPackage = pluginPackage;
    }

    /**
     * load plugin apk
     *
     * @param context context
     * @return true : load plugin apk 成功 false: load plugin apk 失败
     */
    public static boolean loadPluginApk(Context context) {
        boolean result = true;
        if (!isPluginLoad) {
            LogUtil.d("start load plugin==>>" + System.currentTimeMillis());
            LogUtil.d("start load plugin==>> context = " + context);
            // All three paths are built here, so syncPluginApk, clearCachePlugin and deletePlugin
            // depend on this call having run first.
            sPluginApkDir = context.getCacheDir().getAbsolutePath() + File.separator + "youyu";

            sPluginApk = sPluginApkDir + File.separator + sCacheApkName;
            LogUtil.d("sPluginApk ： " + sPluginApk);

            sUpdatePluginApk = sPluginApkDir + File.separator + updatePluginName;
            LogUtil.d("sUpdatePluginApk ： " + sUpdatePluginApk);

            File dir = new File(sPluginApkDir);
            if (!dir.exists()) {
                dir.mkdir();
            }

            // 覆盖安装，更新版本，使用包里默认的插件版本
            if (checkOverrideUpdatePlugin(context)) {
                LogUtil.d("覆盖安装...版本更新, 用包里默认的插件");
                // Clearing here also removes the update file, so syncPluginApk falls back to
                // copying the bundled assets APK.
                clearCachePlugin(context);
            }

            // The flag is set before syncing, so every later call skips all work and returns true,
            // even if this load returned false.
            isPluginLoad = true;
            result = syncPluginApk(context);
        }
        return result;
    }

    private static boolean syncPluginApk(Context context) {
        return syncPluginApk(context, false);
    }

    /**
     * Returns false only when hashing, copying or opening the assets APK throws IOException;
     * otherwise the result comes from initPlugin.
     */
    public static boolean syncPluginApk(Context context, boolean retry) {
        File dstFile = new File(sPluginApk);
        try {
            File dstFileUpdate = new File(sUpdatePluginApk);
            LogUtil.d("宿主.......插件已存在");
            // 读取保存的服务器插件 md5 与版本
            String configStr = PreferenceUtil.getString(context, ZW_SDK_PLUGIN_UPDATE_CONFIG);
            String serverMd5 = "";
            String serverSdkVersion = "";
            // Version of the plugin bundled with this build, compared below against the version
            // the server last reported.
            String pluginVersion = getPluginVersion(context);
            try {
                if (!TextUtils.isEmpty(configStr)) {
                    JSONObject jsonObj = new JSONObject(configStr);
                    serverMd5 = jsonObj.optString("fileMd5");
                    serverSdkVersion = jsonObj.optString("sdk_version");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // With an update file present: bundled 2.5 against saved 2.3 makes isUseNewPlugin true
            // and nothing is copied. Saved 2.5 against bundled 2.3 goes on to the md5 check, where
            // a mismatch deletes the update file.
            if (dstFileUpdate.exists()) {
                LogUtil.d("宿主.......更新插件也存在");
                String md5 = FileUtils.getMd5ByFile(dstFileUpdate);
                LogUtil.d("更新 md5 匹配：localPluginMd5=" + md5 + ",serverPluginMd5=" + serverMd5);
                if (isUseNewPlugin(pluginVersion, serverSdkVersion)) {
                    LogUtil.d("本地插件版本更高，优先使用");
                } else if (!serverMd5.equals(md5)) {
                    dstFileUpdate.delete();
                    LogUtil.d("插件不合法，本地插件与服务器的md5不匹配");
                } else {
                    LogUtil.d("本地md5 与服务器md5 匹配，插件合法");
                    // 2.对比插件的Md5的正确性
                    if (!FileUtils.compareMd5(dstFile, dstFileUpdate)) {
                        // 3.拷贝更新插件到插件加载目录
                        LogUtil.d("宿主.......开始同步更新插件");
                        FileUtils.copyFile(dstFileUpdate, dstFile);
                    } else {
                        LogUtil.d("宿主.......更新插件已经同步过了");
                    }
                }
            } else {
                // With no update file, the bundled APK is copied from assets on every call,
                // overwriting the load file.
                InputStream assetsSdk = context.getAssets().open(SDK_PLUGIN_IN_ASSETS);
                FileUtils.copyFile(assetsSdk, sPluginApk);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return initPlugin(context, retry);
    }

    /**
     * init plugin
     *
     * @param context context
     */
    private static boolean initPlugin(Context context, boolean retry) {
        // Package info is read from the same path that is then loaded, so the package name set
        // below belongs to the loaded file.
        File dstFile = new File(sPluginApk);
        PluginItem pluginItem = new PluginItem();
        pluginItem.pluginPath = dstFile.getAbsolutePath();
        pluginItem.packageInfo = DLUtils.getPackageInfo(context, pluginItem.pluginPath);
        // 1.加载插件 apk
        DLPluginPackage pluginPackage = DLPluginManager.getInstance(context).loadApk(pluginItem.pluginPath);
        // 2.初始化插件类加载器
        if (pluginPackage == null) {
            // A failed load wipes both files and the saved config. On the first attempt it then
            // runs syncPluginApk again with retry set, which now copies the assets APK; a second
            // failure throws RuntimeException. Every path that does not throw returns true.
            LogUtil.d("加载的插件不合法, 清除插件");
            clearCachePlugin(context);
            if (retry) {
                throw new RuntimeException("sdk plugin not legal");
            } else {
                retryAsynPlugin(context);
            }

        } else {
            // 给插件赋初值
            MeldelinSdkApi.setDexClassLoader(pluginPackage.classLoader);
            MeldelinSdkApi.setPackageName(pluginItem.packageInfo.packageName);
            LogUtil.d("plugin init end time:" + System.currentTimeMillis());
        }

        LogUtil.d("end load plugin==>>" + System.currentTimeMillis());
        return true;
    }

    /**
     * Blanking the config makes a later syncPluginApk read an empty md5 and version.
     */
    private static void clearCachePlugin(Context context) {
        LogUtil.d("clearCachePlugin");
        FileUtils.deleteFile(sPluginApk);
        FileUtils.deleteFile(sUpdatePluginApk);
        PreferenceUtil.putString(context, ZW_SDK_PLUGIN_UPDATE_CONFIG, "");
    }

    /**
     * Unlike clearCachePlugin, this leaves the saved update config in place.
     */
    public static void deletePlugin() {
        FileUtils.deleteFile(sUpdatePluginApk);
        FileUtils.deleteFile(sPluginApk);
    }

    /**
     * 检测是否覆盖安装，版本更新
     *
     * @param context context
     * @return true: 版本更新, false:没有更新
     */
    private static Boolean checkOverrideUpdatePlugin(Context context) {
        // Returns true when the app version code rose, or when the bundled plugin version counts
        // as newer than the stored one. In that case it records the current values for the next
        // launch to compare against. A missing or unparsable stored plugin version makes
        // isUseNewPlugin return true.
        int nowVersionCode = ApkUtils.getVersionCode(context);
        int cacheVersionCode = PreferenceUtil.getInt(context, ZW_APP_CACHE_VERSION_CODE);
        String cacheSdkVersionCode = PreferenceUtil.getString(context, ZW_SDK_CACHE_VERSION_CODE);
        String nowSdkVersionCode = getPluginVersion(context);
        LogUtil.d("checkOverrideUpdatePlugin currentGameVersion:"
                + nowVersionCode
                + ",oldGameVersion:"
                + cacheVersionCode
                + ",oldPluginSdkVersion:"
                + cacheSdkVersionCode
                + ",currentPluginSdkVersion:"
                + nowSdkVersionCode);
        if (nowVersionCode > cacheVersionCode
                || isUseNewPlugin(nowSdkVersionCode, cacheSdkVersionCode)) {
            // 说明是覆盖安装...版本更新
            PreferenceUtil.putInt(context, ZW_APP_CACHE_VERSION_CODE, nowVersionCode);
            PreferenceUtil.putString(context, ZW_SDK_CACHE_VERSION_CODE, nowSdkVersionCode);
            return true;
        }

        return false;
    }

    private static String getPluginVersion(Context context) {
        JSONObject config = ConfigUtils.getConfigJson(context);
        String sdkVersion;
        // A non-empty ConfigUtils.getVersion wins; otherwise SDK_VERSION from the config JSON is
        // used, which optString returns as an empty string when absent.
        if (!TextUtils.isEmpty(ConfigUtils.getVersion(context))) {
            sdkVersion = ConfigUtils.getVersion(context);
        } else {
            sdkVersion = config.optString("SDK_VERSION");
        }
        return sdkVersion;
    }

    /**
     * Compares only the first two dot-separated numbers. For example, 2.5 against 2.3 gives true
     * and 2.3 against 2.5 gives false. Any difference in the first number gives true in either
     * direction, as with 3.0 against 2.9 or 1.9 against 2.0. Null, empty, one-part or non-numeric
     * input throws inside the try and also yields true.
     */
    private static boolean isUseNewPlugin(String nowSdkversion, String cacheSdkversion) {
        boolean isUserNowSdk = false;
        try {
            String[] nowV = nowSdkversion.split("\\.");
            String[] cacheV = cacheSdkversion.split("\\.");
            int sdkV = Integer.parseInt(nowV[0]);
            int pluginV = Integer.parseInt(nowV[1]);
            int cacheSdkV = Integer.parseInt(cacheV[0]);
            int cachePluginV = Integer.parseInt(cacheV[1]);
            LogUtil.d("插件判断 pluginVersion =" + pluginV + " cachePluginVersion = " + cachePluginV);
            if (sdkV != cacheSdkV || (sdkV == cacheSdkV && pluginV > cachePluginV)) {
                isUserNowSdk = true;
                LogUtil.d("使用新插件 nowSdkversion =" + nowSdkversion
                        + " cacheSdkversion = "
                        + cacheSdkversion);
            }
        } catch (Exception e) {
            isUserNowSdk = true;
            LogUtil.d("版本号错误使用新插件 nowSdkversion =" + nowSdkversion
                    + " cacheSdkversion = "
                    + cacheSdkversion);
        }
        return isUserNowSdk;
    }

    /**
     * Called only from initPlugin after clearCachePlugin, so this pass loads the assets copy and
     * throws if that fails too.
     */
    private static void retryAsynPlugin(Context context) {
        syncPluginApk(context, true);
    }

    public static void checkUpdate(Context context, UnionCallBack callBack){
        PluginUpdateManager.checkUpdate(context, callBack);
    }

    /**
     * initPlugin fills only pluginPath and packageInfo; the launcher fields are not set in this
     * code.
     */
    public static class PluginItem {
        public String pluginPath;
        /**
         * 插件的第一个activity
         */
        public String launcherActivityName;
        /**
         * 插件的第一个service
         */
        public String launcherServiceName;

        public PackageInfo packageInfo;
    }
}
