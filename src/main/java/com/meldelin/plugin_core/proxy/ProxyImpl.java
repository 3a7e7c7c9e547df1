/*
 * Implements the SDK protocol's screen, payment and utility entry points: Alipay payment, the web
 * view, customer-service and H5 payment screens, APK installation and toasts. An Alipay payment
 * runs in two stages. startAlipay stores the caller's callback in mUnionCallBack, and invokeAlipay
 * runs the blocking PayTask on a new thread. The raw result then comes back through payHandler,
 * which turns the status into onSuccess or onFailure on the handler's thread. startAlipay and
 * startH5Pay share the single mUnionCallBack field, so a payment started before an earlier result
 * arrives replaces the callback that result will reach.
 */
package com.meldelin.plugin_core.proxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.core.server.pay.PayResult;
import com.meldelin.plugin_common_classes.protocol.ISdkProtocol;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.pay.H5PayActivity;
import com.meldelin.plugin_core.sohot.SobotMainActivity;
import com.meldelin.plugin_core.ui.MeldelinWebViewActivity;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.install.InstallUtils;

public class ProxyImpl implements ISdkProtocol {

    /**
     * These are the message codes payHandler switches on. Only SDK_PAY_FLAG is ever sent in this
     * class; SDK_CHECK_FLAG and unknown codes just log.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    public UnionCallBack mUnionCallBack;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs ProxyImpl. An
     * instance must therefore be created on a thread that has a Looper, and every payment callback
     * runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay, and PayResult splits the
                    // status and result text out of it.
                    PayResult payResult = new PayResult((String) msg.obj);
                    LogUtil.d("alipay payResult: " + payResult);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    // 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Status "9000" calls onSuccess(null). Every other status calls onFailure:
                    // null for "8000", "cancel" for "6001", and "fail" for anything else,
                    // including a null status, because TextUtils.equals(null, "9000") is false.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        LogUtil.d("alipay success");
                        mUnionCallBack.onSuccess(null);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            LogUtil.d("alipay in process");
                            mUnionCallBack.onFailure(null);
                        } else {
                            if (TextUtils.equals(resultStatus, "6001")) {
                                LogUtil.d("cancel");
                                mUnionCallBack.onFailure("cancel");
                            } else {
                                LogUtil.d("alipay fail");
                                mUnionCallBack.onFailure("fail");
                            }
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    LogUtil.d("alipay, check result");
                    break;
                }
                default:
                    LogUtil.d("alipay fail.");
                    break;
            }
        }
    };

    @Override
    public void startAlipay(final Activity context, final String payInfo, UnionCallBack payCallback) {
        // The callback must be stored before the worker thread starts, because payHandler reads
        // this field when the result message arrives.
        this.mUnionCallBack = payCallback;
        invokeAlipay(context, payInfo);
    }

    @Override
    public void startMiniProgramPay(Activity context, String payInfo, UnionCallBack payCallback) {

    }

    /**
     * 调用支付宝，唤起支付宝 APP 支付功能，处理服务端返回的 payInfo
     *
     * @param context
     * @param payInfo 服务端返回的、对参数签名后的支付信息
     */
    private void invokeAlipay(final Activity context, final String payInfo) {

        LogUtil.i(getClass().getSimpleName() + " invokeAlipay, payInfo: " + payInfo);

        // PayTask.pay blocks until the Alipay flow ends, so it runs off the calling thread. Its
        // result is posted to payHandler instead of being returned, which gets it back onto the
        // handler's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // 调用支付 SDK，返回支付结果
                String result = alipay.pay(payInfo, true); // 第二个参数代表是否在调用支付方法后显示网络状态 dialog
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void startWebViewActivity(Activity context, String url) {
        Log.i("gameSDK", "host:startWebViewActivity");
        Intent intent = new Intent(context, MeldelinWebViewActivity.class);
        intent.putExtra("url", url);
        // The passed activity only fixes the target component, and the launch goes through
        // MeldelinSdkApi.mContext.
        MeldelinSdkApi.mContext.startActivity(intent);
    }

    @Override
    public void startSobotActivity(Activity context, String url) {
        // This launches through MeldelinSdkApi.mContext, like startWebViewActivity, and the URL
        // travels in the "kefu_url" extra rather than "url".
        Intent intent = new Intent(context, SobotMainActivity.class);
        intent.putExtra("kefu_url", url);
        MeldelinSdkApi.mContext.startActivity(intent);
    }

    @Override
    public void startH5Pay(Activity context, String url, String postdata, String method, String referer, UnionCallBack payCallback) {

        // This overwrites the same callback field that the Alipay handler reports to.
        this.mUnionCallBack = payCallback;

        // Unlike the web view and customer-service launches, this starts from the passed activity.
        // The four request values travel as string extras keyed by their parameter names.
        Intent intent = new Intent(context, H5PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putString("referer", referer);
        bundle.putString("url", url);
        bundle.putString("postdata", postdata);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    @Override
    public void installApk(Context context, String md5, String filePath) {
        // InstallUtils takes the checksum and path before the context, an order that differs from
        // this method's parameters.
        InstallUtils.install(md5, filePath, context);
    }

    @Override
    public void showToast(String toast) {
        // This uses MeldelinSdkApi.mContext instead of a caller's context, so that field must be
        // set before the first toast.
        Toast.makeText(MeldelinSdkApi.mContext, toast, Toast.LENGTH_SHORT).show();
    }

}
