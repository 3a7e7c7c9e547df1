/*
 * Receives the user's single choice from the agreement screen: agree or refuse.
 */
package com.meldelin.plugin_core.agreement;

/**
 * 协议弹窗结果回调
 */
public interface ZwAgrementCallback {

    void onAgree();

    void onDisAgree();
}
