/*
 * Caches the SDK version string in a lazily created singleton. getSdkVer fills the cache on first
 * use from MeldelinSdkApi.mContext if init was never called.
 */
package com.meldelin.plugin_core.common;

import android.content.Context;

import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.utils.ConfigUtils;

/**
 * 设备与 SDK 信息：SDK 版本号
 */
public class DeviceInfo {

    private static DeviceInfo mInstance;
    /**
     * An empty value means not yet loaded, so each getSdkVer call tries again while it stays
     * empty.
     */
    private String mSdkVer = "";

    private DeviceInfo() {
    }

    public static synchronized DeviceInfo getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceInfo();
        }
        return mInstance;
    }

    public void init(Context context) {
        mSdkVer = getSdkVer(context);
    }

    /**
     * init 之前从 MeldelinSdkApi.mContext（loadPluginApk 时存下）读取
     */
    public String getSdkVer() {
        // Without a stored context, the empty string is returned.
        if (mSdkVer.isEmpty() && MeldelinSdkApi.mContext != null) init(MeldelinSdkApi.mContext);
        return mSdkVer;
    }

    /**
     * zw_sdk_config.json 中的 SDK_VERSION
     */
    public String getSdkVer(Context context) {
        return ConfigUtils.getConfigValue(context, "SDK_VERSION");
    }
}
