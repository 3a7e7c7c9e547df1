// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask). No Alipay app or server is
// reached: every payment answers UNPAID (resultStatus 4000, "订单支付失败") unless test code sets
// PayTask.paid, then it answers 9000 with the order it was sent.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    /** Set only by tests: makes payments answer paid. */
    public static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real SDK (call it off the main thread) and returns Alipay's result text:
     * resultStatus={..};memo={..};result={..}
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i("gameSDK", "alipay stand-in pay: " + orderInfo);
        if (paid) {
            return "resultStatus={9000};memo={处理成功};result={" + orderInfo + "}";
        }
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }

    /**
     * Intercepts Alipay's H5 cashier pages (hosts ending in alipay.com) and reports their result
     * through the callback on a new thread; other pages are left to the WebView.
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        Log.i("gameSDK", "alipay stand-in h5 pay: " + url);
        final H5PayResultModel result = new H5PayResultModel(paid ? "9000" : "4000", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(result);
            }
        }).start();
        return true;
    }
}
