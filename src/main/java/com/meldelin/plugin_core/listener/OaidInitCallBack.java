package com.meldelin.plugin_core.listener;

/**
 * oaid 获取结果回调
 */
public interface OaidInitCallBack {

    /**
     * oaid 告知。
     *
     * @param oaid oaid 字符串。
     */
    void onInit(String oaid);
}
