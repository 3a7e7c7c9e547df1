/*
 * Receives SDK outcomes on the game side. Each kind of success has its own callback, while
 * failures arrive through onResult as a coded negative number with a message.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.verify.SDKToken;

/**
 * 游戏方接收sdk事件的监听
 */
public interface IListener {

    void onInit();

    void onLoginResult(SDKToken token);

    void onLogout();

    void onIDVerification(boolean isAdult, int age);

    void onPayResult(String orderId);

    /**
     * code: -10 初始化失败，-30 登录失败，-40 未登录，-50 支付失败
     */
    void onResult(int code, String msg);

    void onExit();
}
