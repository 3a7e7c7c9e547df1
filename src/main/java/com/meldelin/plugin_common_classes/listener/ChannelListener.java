/*
 * Lets a plugin report events back to the host: init, login, logout, payment, entering the game
 * and ID verification, with onResult for the negative error codes.
 */
package com.meldelin.plugin_common_classes.listener;

import com.meldelin.plugin_common_classes.LoginResult;

/**
 * 插件回调宿主的监听
 * onResult 的 code：-1 初始化失败，-2 登录失败，-3 支付失败
 */
public interface ChannelListener {

    void onResult(int code, String msg);

    void onInit();

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onPayResult(String result);

    void onEnterGameResult();

    /**
     * isAdult and age arrive together from a single verification.
     */
    void onIDVerification(boolean isAdult, int age);
}
