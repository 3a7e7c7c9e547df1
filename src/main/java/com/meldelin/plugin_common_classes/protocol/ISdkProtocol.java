/*
 * Declares the host services a plugin may call. The pay entries report their outcome later through
 * a UnionCallBack, while the page, install and toast entries return nothing.
 */
package com.meldelin.plugin_common_classes.protocol;

import android.app.Activity;
import android.content.Context;

import com.meldelin.core.interfaces.UnionCallBack;

/**
 * 宿主提供给插件的服务：支付宝与H5支付、网页、客服页、安装apk、toast
 */
public interface ISdkProtocol {

    /**
     * The payment and page entries need an Activity, whereas installApk and showToast do not.
     */
    void startAlipay(Activity context, String payInfo, UnionCallBack payCallback);

    void startMiniProgramPay(Activity context, String payInfo, UnionCallBack payCallback);

    void startWebViewActivity(Activity context, String url);

    void startSobotActivity(Activity context, String url);

    void startH5Pay(Activity context, String url, String postdata, String method, String referer, UnionCallBack payCallback);

    void installApk(Context context, String md5, String filePath);

    void showToast(String toast);
}
