/*
 * Callbacks that SHApplication forwards: onProxyAttachBaseContext from attachBaseContext, then
 * onProxyCreate from onCreate, plus configuration changes. showUserAgrement also takes a hasInit
 * flag.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道的Application代理，由SHApplication按配置创建并转发Application回调
 */
public interface IApplicationListener {

    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    /**
     * 展示应用协议；callback为null时只展示（无协议按钮）
     */
    void showUserAgrement(Activity activity, ZW2UserAgrementCallback callback, boolean hasInit);
}
