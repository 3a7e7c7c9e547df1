/*
 * Application base. During attachBaseContext it hands the base context to chinaSDK, then builds
 * the channel proxy named by the APPLICATION_PROXY_NAME SDK parameter and forwards attach, create
 * and configuration-change callbacks to it. chinaSDK receives the context before the proxy name is
 * read from its SDK parameters. The proxy sits in a static field shared by the whole process, so
 * each forward checks it for null.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.belnotec.yegameSdk.yegame.log.LogUtil;

/**
 * 游戏Application的基类：读取SDK参数并创建配置(APPLICATION_PROXY_NAME)中指定的Application代理，
 * 把Application的回调转给它
 */
public class SHApplication extends Application {

    private static final String PROXY_NAME = "APPLICATION_PROXY_NAME";

    /**
     * 渠道的Application代理；没有配置或创建失败时为null
     */
    public static IApplicationListener listener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        chinaSDK.getInstance().onAppAttachBaseContext(base);
        // Built in attachBaseContext, so the proxy already exists when onCreate forwards to it.
        listener = initProxyApplication();
        if (listener != null) {
            listener.onProxyAttachBaseContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (listener != null) {
            listener.onProxyCreate(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    private IApplicationListener initProxyApplication() {
        String name = chinaSDK.getInstance().getSDKParams().getString(PROXY_NAME);
        if (name == null || name.length() == 0) {
            LogUtil.e(PROXY_NAME + " is not configured");
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. A class that is not an
            // IApplicationListener throws ClassCastException, which is caught, and null is
            // returned.
            return (IApplicationListener) Class.forName(name).newInstance();
        } catch (Exception e) {
            LogUtil.e("create application proxy " + name + " failed:" + e);
            return null;
        }
    }
}
