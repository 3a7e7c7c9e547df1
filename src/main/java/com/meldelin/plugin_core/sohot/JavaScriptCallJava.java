/*
 * Serves as the object exposed to WebView script: a call to showPosition notifies the registered
 * listener, and the height argument is ignored.
 */
package com.meldelin.plugin_core.sohot;

import android.webkit.JavascriptInterface;

public class JavaScriptCallJava {

    private JavaScriptCallJava.WebViewClientClickListener wvEnventPre=null;

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface WebViewClientClickListener{
        void webViewHasClickEnvent();
    }

    public void setWebViewClientClickListener(JavaScriptCallJava.WebViewClientClickListener wvEnventPre){
        this.wvEnventPre=wvEnventPre;
    }

    @JavascriptInterface
    public void showPosition(String KeyBordHeight) {
        if(wvEnventPre!=null){
            wvEnventPre.webViewHasClickEnvent();
        }
    }
}
