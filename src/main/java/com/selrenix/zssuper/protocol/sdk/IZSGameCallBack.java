/*
 * Results that ZSGameSDK delivers to the game. Failed logins carry an empty ZSUserInfo, never
 * null.
 */
package com.selrenix.zssuper.protocol.sdk;

import com.selrenix.zssuper.protocol.response.ZSUserInfo;

/**
 * 结果回调. 成功码：初始化 1，登录 1000，支付 2000，登出 3000；失败时为其它值.
 */
public interface IZSGameCallBack {

    void onInitState(int code, String msg);

    void LoginState(int code, ZSUserInfo zsUserInfo);

    void onPayState(int code);

    void onLogout(int code);
}
