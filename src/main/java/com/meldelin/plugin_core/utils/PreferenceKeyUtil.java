/*
 * Holds string constants used as lookup keys. ChannelUtils.getFinalChannel reads the local_gid,
 * juliang_appid, gdt_actionId and kuaishou_appname values as manifest meta-data names through
 * SDKTools.getMetaData, and which of them are set decides the channel source.
 */
package com.meldelin.plugin_core.utils;

/**
 * <p> sp（SharedPreferences）工具类，作用：保存常量键值对 </p>
 */
public class PreferenceKeyUtil {

    /**
     * Each field's value is the exact key string that gets looked up, so renaming a field is
     * harmless but changing a value changes which entry is read.
     */
    public static final String Meta_SH_APPID = "SH_APPID";
    public static final String showPermissionActivity = "SDK_SHOW_PERMISSION_ACTIVITY";
    public static final String privacy_url = "sh_privacy_url";
    public static final String reg_agree_url = "sh_reg_agree_url";
    public static final String xieyistate = "xieyistate";
    //接入方配置从后台请求协议
    public static final String Meta_use_game_request_agreement = "use_game_request_agreement";


    //接入方在AndroidManifest.xml中声明不使用SDK的隐私声明弹窗，而使用游戏发来的隐私声明来实现功能
    public static final String Meta_local_privacy_switch_block = "local_privacy_switch_block";

    //是否需要展示用户协议与隐私
    public static final String ZW_NEED_REQUEST_AGREEMENT = "zw_request_agreement";

    //请求读取手机设备
    public static final String ZW_REQUEST_DEVICE_INFO = "zw_request_device_info";
    //请求读写文件
    public static final String ZW_REQUEST_STORAGE = "zw_request_storage";

    //逻辑渠道
    public static final String Meta_local_gid = "local_gid";
    //巨量渠道
    public static final String Meta_juliang_appid = "juliang_appid";
    //广点通渠道
    public static final String Meta_gdt_actionId = "gdt_actionId";
    //快手渠道
    public static final String Meta_kuaishou_appname = "kuaishou_appname";

    /*存储备用域名*/
    public static final String yy_BackupHost = "yy_BackupHost";
    public static final String yy_Emulator = "yy_Emulator";
    public static final String yy_channelID = "yy_channelID";
}
