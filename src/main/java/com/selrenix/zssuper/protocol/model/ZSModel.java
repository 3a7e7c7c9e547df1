/*
 * Supplies the module configuration JSON for each switch mode, and all three getters return the
 * same constant. The JSON keys match the ZSModeBean fields.
 */
package com.selrenix.zssuper.protocol.model;

/**
 * 模块配置（JSON：init、login、pay、submit、application）.
 * 本包只带 zhisa 渠道模块，三种配置都指向它；默认配置另由 ZSUtils 换上初始化信息里的切换渠道 id/key.
 */
public class ZSModel {

    /**
     * Each value is a fully qualified class name in the zhisa package. The instantiated class must
     * implement the matching interface.
     */
    private static final String ZHISA_CONFIG = "{"
            + "\"init\":\"com.selrenix.zssuper.protocol.zhisa.ZSInit\","
            + "\"login\":\"com.selrenix.zssuper.protocol.zhisa.ZSLogin\","
            + "\"pay\":\"com.selrenix.zssuper.protocol.zhisa.ZSPay\","
            + "\"submit\":\"com.selrenix.zssuper.protocol.zhisa.ZSSubmit\","
            + "\"application\":\"com.selrenix.zssuper.protocol.zhisa.ZSApplication\"}";

    public static String getChannelConfig() {
        return ZHISA_CONFIG;
    }

    public static String getSwitchPayConfig() {
        return ZHISA_CONFIG;
    }

    public static String getDefaultConfig() {
        return ZHISA_CONFIG;
    }
}
