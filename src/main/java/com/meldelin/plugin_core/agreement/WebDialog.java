/*
 * Shows agreement text as a full-screen dialog built in code, with a back label on top and a
 * WebView filling the rest. The page address is read from preferences by type. When the stored
 * value is empty the WebView stays blank, and the label still closes the dialog.
 */
package com.meldelin.plugin_core.agreement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.plugin_core.utils.ResourceUtil;

/**
 * 协议内容页：type 0 用户协议(sh_reg_agree_url)，1 隐私政策(sh_privacy_url)
 */
public class WebDialog extends Dialog {
    private Context mContext;
    private int mType;

    public WebDialog(Context context, int type) {
        // The full-screen style is looked up by its resource name, "dialogFullScreen", through
        // ResourceUtil rather than through a compiled R constant.
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Sets an opaque white background so the screen behind does not show through.
        layout.setBackgroundColor(0xffffffff);
        TextView tvClose = new TextView(mContext);
        tvClose.setText("返回");
        tvClose.setTextSize(16);
        tvClose.setPadding(30, 20, 30, 20);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only closes this dialog; no result is reported anywhere.
                dismiss();
            }
        });
        layout.addView(tvClose, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        WebView webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // A height of 0 with a weight of 1 gives the WebView all the space left below the label.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        // Any type other than 0 reads the privacy key, so a type of 5 also shows the privacy page.
        String url = PreferenceUtil.getString(mContext, mType == 0 ? "sh_reg_agree_url" : "sh_privacy_url");
        LogUtil.d("WebDialog type=" + mType + " url=" + url);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
