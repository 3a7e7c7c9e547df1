/*
 * Shows one URL from the starting intent in a full-screen WebView with JavaScript and DOM storage
 * turned on, and closes itself when no URL is given. Subclasses choose the extra's key by
 * overriding urlExtra, and onCreate reads it before loading.
 */
package com.meldelin.plugin_core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelin.plugin_core.utils.LogUtil;

/**
 * 打开插件传来的网页，地址在 extra "url"
 */
public class MeldelinWebViewActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String url = getIntent().getStringExtra(urlExtra());
        LogUtil.d(getClass().getSimpleName() + " " + urlExtra() + "=" + url);
        // A missing or empty extra closes the page before anything loads. mWebView is already set
        // by then, so onDestroy can still destroy it.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    /** 地址所在的 extra 名 */
    protected String urlExtra() {
        return "url";
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the activity only when no earlier page
        // remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView once the activity itself is torn down.
        mWebView.destroy();
    }
}
