/*
 * Forwards map encryption and text decryption to another SDK's EncryptUtil, adding the app key
 * held in MeldelinSdkApi.
 */
package com.meldelin.plugin_core.utils.encrypt;

import com.meldelin.plugin_core.MeldelinSdkApi;

import java.util.Map;

/**
 * 插件服务器请求的加解密，与聚合 SDK 同一套算法，密钥为 SDK 初始化时的 appkey
 */
public class EncryptUtil {

    public static Map<String, String> encryptData(Map<String, String> map) {
        // The key is read on every call, so MeldelinSdkApi.mAppKey must be set before either
        // method is used.
        return com.belnotec.yegameSdk.yegame.encrypt.EncryptUtil.encryptData(map, MeldelinSdkApi.mAppKey);
    }

    public static String decryptData(String text) {
        return com.belnotec.yegameSdk.yegame.encrypt.EncryptUtil.decryptData(text, MeldelinSdkApi.mAppKey);
    }
}
