/*
 * Payment plugin contract: pay takes PayParams, and isSupportMethod reports support for a named
 * method.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.param.PayParams;

/**
 * 支付插件（PluginFactory 类型2）
 */
public interface IPay {

    void pay(PayParams payParams);

    boolean isSupportMethod(String methodName);
}
