package com.meldelin.plugin_core.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class H5PayActivity extends Activity {

    /**
     * Set once an external payment app is launched, so later wallet links are dropped instead of
     * starting the app again.
     */
    private boolean isPaying;
    /**
     * Referer header sent with the initial GET load and with each wx.tenpay.com page.
     */
    String referer = "";

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = "";
        String method = "";
        String postdata = "";
        try {
            Bundle bundle = this.getIntent().getExtras();
            // Without extras there is nothing to load, so the activity closes before any view is
            // built; an exception while reading them does the same.
            if (bundle != null) {
                url = bundle.getString("url");
                method = bundle.getString("method");
                referer = bundle.getString("referer");
                postdata = bundle.getString("postdata");
            } else {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }
        // An empty URL shows an error dialog, and it is the dialog's button that closes the
        // activity.
        if (TextUtils.isEmpty(url)) {
            new AlertDialog.Builder(this)
                    .setTitle("错误")
                    .setMessage("没有设置地址")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            }).show();
        }
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getApplicationContext());
        LayoutParams layoutParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout, layoutParam);
        mWebView = new WebView(getApplicationContext());
        // The same LayoutParams object is reused for the WebView; weight 1 lets it take all
        // remaining height of the vertical layout.
        layoutParam.weight = 1;
        mWebView.setVisibility(View.VISIBLE);
        layout.addView(mWebView, layoutParam);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        CookieManager.getInstance().setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from API 21, so older devices get only the
        // process-wide cookie setting above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        webSettings.setDomStorageEnabled(true);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        try {
            LogUtil.e("gameSDK", "H5PayActivity:" + postdata);
            // With method "post" a non-empty postdata is sent as the UTF-8 request body; with
            // empty postdata the URL is loaded with a plain GET and no Referer.
            if (method.equals("post")) {
                if (!TextUtils.isEmpty(postdata)) {
                    LogUtil.i("gameSDK", "alipay zhifubao old");
                    mWebView.postUrl(url, postdata.getBytes("UTF-8"));
                } else {
                    LogUtil.i("gameSDK", "alipay zhifubao new");
                    mWebView.loadUrl(url);
                }
            } else {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                if (!TextUtils.isEmpty(referer)) {
                    extraHeaders.put("Referer", referer);
                }
                LogUtil.e("gameSDK:url", "url->" + url);
                LogUtil.e("gameSDK:referer", "Referer->" + referer);
                if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(H5PayActivity.this, "未安装微信应用", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mWebView.loadUrl(url, extraHeaders);
                }
            }
        } catch (Exception ex) {
            LogUtil.e("error", ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's page history and closes the activity only when there is
        // no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /* 屏幕旋转时 */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.i("gameSDK", "onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.i("gameSDK", "onPageFinished");
        }

        /**
         * Returns true in every branch, so the WebView never loads a URL on its own; each branch
         * either loads it explicitly, hands it to another app, or drops it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            if (!TextUtils.isEmpty(url)) {
                LogUtil.i("gameSDK", "H5PayActivity:" + url);
            }

            // While isPaying is true the link is dropped: nothing is loaded and no app is started.
            if (isPaying) {
                LogUtil.i("H5PayActivity:isPaying+++++++++++++++++++++");
                // 如果正在支付，H5页面还没有来得及改变支付按钮状态，用户再次点击导致多次调用支付宝SDK支付
            } else if (url.startsWith("weixin://") // 微信
                    || url.startsWith("alipays://") // 支付宝
            ) {
                try {
                    LogUtil.i("H5PayActivity:launching paying application");
                    // The flag is set before startActivity, so a second tap arriving before finish
                    // takes effect is ignored.
                    isPaying = true;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    if (url.startsWith("weixin://")) {
                        Toast.makeText(H5PayActivity.this, "未安装微信应用", Toast.LENGTH_SHORT).show();
                    } else if (url.startsWith("alipays://")) {
                        Toast.makeText(H5PayActivity.this, " ", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (url.startsWith("https://wx.tenpay.com")) {
                // 微信H5支付的中间页，带上 Referer 加载

                Map<String, String> extraHeaders = new HashMap<String, String>();
                if (!TextUtils.isEmpty(referer)) {
                    extraHeaders.put("Referer", referer);
                }
                view.loadUrl(url, extraHeaders);
                // The previous referer is sent and then replaced with this URL, so in a chain of
                // tenpay pages each one carries the page before it as Referer.
                referer = url;
            } else {
                LogUtil.e("gameSDK", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>." + url);
                // 其他url，判断是否是支付宝的H5支付
                boolean result = alipay(view, url);
                if (!result) {
                    view.loadUrl(url);
                }
            }
            return true;
        }

    }

    /**
     * Asks Alipay's PayTask whether the URL is an H5 payment page it handles and returns that
     * answer; when it is, the payment runs through the SDK and onPayResult reports the outcome
     * later, possibly off the main thread.
     */
    protected boolean alipay(final WebView view, String url) {
        PayTask task = new PayTask(H5PayActivity.this);
        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                // 支付宝H5支付JS回调必须在主线程中执行
                final String url = result.getReturnUrl();
                if (!TextUtils.isEmpty(url)) {
                    H5PayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(url);
                        }
                    });
                }

                // 获得errorCode
                final String resultCode = result.getResultCode();

                LogUtil.e("gameSDK", "errorCode：" + result.getResultCode());

                // Only result code "9000" counts as success; any other code, including an empty
                // one, reports failure to the shared MeldelinSdkApi callback, which is skipped
                // when no callback is registered.
                if (resultCode.equals("9000")) {
                    H5PayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MeldelinSdkApi.mProxyImpl.mUnionCallBack != null)
                                MeldelinSdkApi.mProxyImpl.mUnionCallBack.onSuccess(null);
                        }
                    });
                } else {
                    H5PayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MeldelinSdkApi.mProxyImpl.mUnionCallBack != null)
                                MeldelinSdkApi.mProxyImpl.mUnionCallBack.onFailure(null);
                        }
                    });
                }

                // Closing is posted after the result callbacks, so listeners run before the
                // activity finishes.
                H5PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        H5PayActivity.this.finish();
                    }
                });
            }
        });

        return isIntercepted;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed and the WebView destroyed to release it; errors from destroy are
        // ignored and the field is cleared afterwards.
        if (mWebView != null) {
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }
            mWebView = null;
        }
    }

}
