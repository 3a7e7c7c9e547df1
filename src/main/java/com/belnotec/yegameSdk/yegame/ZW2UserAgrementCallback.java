/*
 * The answer to the agreement prompt: onAgree or onDisAgree.
 */
package com.belnotec.yegameSdk.yegame;

/**
 * 服务协议确认结果回调
 */
public interface ZW2UserAgrementCallback {

    void onAgree();

    void onDisAgree();
}
