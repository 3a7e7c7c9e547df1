package com.meldelin.plugin_core.utils;

/**
 * 应用中使用的全局常量
 */
public class Constants {

    /**
     * 热更新地址
     */
    public static String UPDATE_URL = "https://api.sdk-vendor.example/api/game/hotUpdate";

    //用户协议状态
    public static final String AGREEMENT_TIPS_STATE = "https://api.sdk-vendor.example/api/game/getAgreement";

    //获取备用域名的地址
    public static final String BACK_HOST_URL = "https://backup.sdk-mirror.example/backup.json";

    //新插件目录名
    public static final String UPDATE_PLUGIN_END_DIR_PATH = "youyu";
}
