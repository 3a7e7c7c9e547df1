/*
 * Init reply filled by Gson, with no setters. ZSGameSDK holds a default instance until the server
 * answers.
 */
package com.selrenix.zssuper.protocol.response;

/**
 * 初始化信息：switch_status 选择模块配置（0 渠道，2 切支付，其它为默认并换用切换渠道的 id/key）.
 */
public class ZSInitInfo {

    /**
     * A field missing from the reply stays 0, the same as the default instance.
     */
    private int switch_status;
    private String switch_channel_id;
    private String switch_channel_key;

    public int getSwitch_status() {
        return switch_status;
    }

    public String getSwitch_channel_id() {
        return switch_channel_id;
    }

    public String getSwitch_channel_key() {
        return switch_channel_key;
    }
}
