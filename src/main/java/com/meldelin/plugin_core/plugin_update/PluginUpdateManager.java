/*
 * Asks the update server whether a newer plugin exists and downloads it to
 * cacheDir/youyu/zw_update_plugin.apk, the path PluginManager.syncPluginApk later copies from.
 * checkUpdate resolves the URL, and checkPluginUpdate posts to it and reads state and data.
 * checkPlugin saves the reported md5 and version under the preference key PluginManager reads,
 * then decides whether a download is needed. downloadNewPlugin fetches the file and checks its
 * md5, and each outcome is reported through the UnionCallBack.
 */
package com.meldelin.plugin_core.plugin_update;

import android.content.Context;
import android.text.TextUtils;

import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.common.DeviceInfo;
import com.meldelin.plugin_core.net.HttpResultData;
import com.meldelin.plugin_core.utils.ConfigUtils;
import com.meldelin.plugin_core.utils.Constants;
import com.meldelin.plugin_core.utils.FileUtils;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.PreferenceUtil;

import java.io.File;

import org.json.JSONObject;

public class PluginUpdateManager {
    /**
     * Same key string as the private constant in PluginManager; the two must match for the saved
     * md5 and version to be found.
     */
    public static final String ZW_SDK_PLUGIN_UPDATE_CONFIG = "zw_sdk_plugin_update_config";
    private static final String UPDATE_PLUGIN_END_DIR_PATH = "youyu";
    private static final String SDK_HOST_VERSION = "4";
    /**
     * Same file name PluginManager uses for its update path.
     */
    private static final String UPDATE_PLUGIN_NAME = "zw_update_plugin.apk";
    private static final int SDK_TYPE = 1;

    private static PluginUpdateManager mInstance;

    private PluginUpdateManager() {
    }

    public static synchronized PluginUpdateManager getInstance() {

        if (mInstance == null) {
            mInstance = new PluginUpdateManager();
        }
        return mInstance;
    }

    public void init() {

    }

    public static void checkUpdate(final Context context, UnionCallBack unionCallBack) {
        String updateUrl = ConfigUtils.getConfigValue(context, "SDK_UPDATE_URL");
        // An empty SDK_UPDATE_URL config value falls back to Constants.UPDATE_URL.
        updateUrl = updateUrl.equals("") ? Constants.UPDATE_URL : updateUrl;
        checkPluginUpdate(context, updateUrl, unionCallBack);
    }

    /**
     * Saves the server md5 and version before any download, so the preference holds them even if
     * the download later fails. Returns false only when an update file already exists and its md5
     * equals the non-empty server md5. A mismatching file is deleted and true returned, and an
     * exception while hashing also leads to true.
     */
    private static boolean checkPlugin(Context context, String apk_url, String md5_str, String sdk_version) {
        saveCachePluginFile(context, md5_str, sdk_version);
        LogUtil.d("requestPluginUpdate has new plugin:" + apk_url);
        // 2.判断一个版本本地是否存在该插件
        String updatePluginApk = context.getCacheDir().getAbsolutePath() + File.separator +
                UPDATE_PLUGIN_END_DIR_PATH +
                File.separator + UPDATE_PLUGIN_NAME;

        File originFile = new File(updatePluginApk);
        // 原来有插件,判断原来的插件是否与新的插件的md5一致
        if (originFile.exists()) {
            LogUtil.d("插件已经存在");
            try {
                String md5Str = FileUtils.getMd5ByFile(originFile);
                if (TextUtils.isEmpty(md5_str)) {
                    return true;
                }
                if (md5_str.equals(md5Str)) {
                    LogUtil.d("插件已经存在 并且md5 一模一样");
                    return false;
                } else {
                    // md5 不一致，删除旧插件
                    LogUtil.d("插件已经存在 但是md5 不一样");
                    FileUtils.deleteFile(originFile.getAbsolutePath());
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    private static void saveCachePluginFile(Context context, String md5_str, String sdk_version) {
        try {
            JSONObject updateConfig = new JSONObject();
            updateConfig.put("fileMd5", md5_str);
            updateConfig.put("sdk_version", sdk_version);
            PreferenceUtil.putString(context, ZW_SDK_PLUGIN_UPDATE_CONFIG, updateConfig.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A non-empty URL that does not start with http returns below without calling unionCallBack at
     * all.
     */
    private static void downloadNewPlugin(final Context context, String url, final String sdk_version, final String fileMd5, final UnionCallBack unionCallBack) {
        LogUtil.d("start downloadNewPlugin");
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            LogUtil.d("url不合法");
            return;
        }

        final String updatePluginPath = context.getCacheDir().getAbsolutePath() + File.separator + UPDATE_PLUGIN_END_DIR_PATH +
                File.separator + UPDATE_PLUGIN_NAME;
        LogUtil.d("插件下载存储地址：" + updatePluginPath);
        // After a download, the file is hashed, and only an exact md5 match records the version
        // pair and reports success, for example 3.1&3.2 when moving from 3.1 to 3.2.
        BHttpUtil.getInstance(context).download(url, updatePluginPath, new UnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.d("downloadNewPlugin onSuccess");
                File updateFile = new File(updatePluginPath);
                try {
                if (updateFile.exists()) {
                    String newFileMd5 = FileUtils.getMd5ByFile(updateFile);
                    if (newFileMd5.equals(fileMd5)) {

                        PreferenceUtil.putString(context, PluginManager.ZW_SDK_PLUGIN_VERSION_OLD_AND_NEW, DeviceInfo.getInstance().getSdkVer() + "&" + sdk_version);

                        LogUtil.d("downloadNewPlugin md5 onSuccess");
                        unionCallBack.onSuccess("");
                    } else {
                        // The mismatching file stays on disk; because its md5 differs from the
                        // saved one, PluginManager.syncPluginApk deletes it on the next load.
                        LogUtil.d("downloadNewPlugin md5 onFailure plugin md5=" + FileUtils.getMd5ByFile(updateFile) + " server md5=" + fileMd5);
                        unionCallBack.onFailure("");
                    }
                } else {
                    LogUtil.d("downloadNewPlugin no exists");
                    unionCallBack.onFailure("");
                }
                } catch (java.io.FileNotFoundException e) {
                    // A file that cannot be opened for hashing is reported as a failed download.
                    unionCallBack.onFailure("");
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d("downloadNewPlugin onFail");
                unionCallBack.onFailure("");
            }
        });
    }

    /**
     * 请求插件更新
     *
     * @param context context
     */
    public static void checkPluginUpdate(Context context, String url, UnionCallBack unionCallBack) {
        try {
            HttpResultData httpResultData = new HttpResultData();
            // The post returns the response body directly, so this call blocks the calling thread
            // until the server answers.
            String response = com.meldelin.plugin_core.utils.BHttpUtil.getInstance().post(url, null, context);
            JSONObject response_obj = new JSONObject(response);
            httpResultData.state = response_obj.optJSONObject("state");
            httpResultData.data = response_obj.optJSONObject("data");
            // Only state code 1 continues. A missing state object makes optInt throw
            // NullPointerException, which the catch below turns into onFailure.
            if (httpResultData.state.optInt("code", 0) == 1) {
                JSONObject resultData = response_obj.optJSONObject("data");
                httpResultData.data = resultData;
                if (httpResultData.data != null) {
                    String apk_url = httpResultData.data.optString("apk_url");
                    String sdk_version = httpResultData.data.optString("sdk_version");
                    String md5_str = httpResultData.data.optString("md5_str");
                    // updateType defaults to 0 when absent and is stored in MeldelinSdkApi before
                    // the other fields are checked.
                    MeldelinSdkApi.mUpdateType = httpResultData.data.optInt("updateType", 0);

                    LogUtil.d("apk_url：" + apk_url + " sdkVersion=" + sdk_version + " fileMd5 = " + md5_str);
                    // Any empty field counts as success with nothing to download, while an already
                    // downloaded file with the same md5 is reported as failure.
                    if (TextUtils.isEmpty(apk_url) || TextUtils.isEmpty(sdk_version) || TextUtils.isEmpty(md5_str)) {
                        unionCallBack.onSuccess("");
                    } else if (checkPlugin(context, apk_url, md5_str, sdk_version)) {
                        downloadNewPlugin(context, apk_url, sdk_version, md5_str, unionCallBack);
                    } else {
                        unionCallBack.onFailure("");
                    }

                } else {
                    unionCallBack.onFailure("");
                }
            } else {
                unionCallBack.onFailure("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Network, JSON and null errors all end in onFailure with an empty message.
            unionCallBack.onFailure("");
        }
    }

}
