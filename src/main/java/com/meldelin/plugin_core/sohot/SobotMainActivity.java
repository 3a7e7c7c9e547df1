/*
 * Reuses the base web page activity and changes only the intent extra that holds the address, to
 * "kefu_url".
 */
package com.meldelin.plugin_core.sohot;

import com.meldelin.plugin_core.ui.MeldelinWebViewActivity;

/**
 * 客服页，地址在 extra "kefu_url"
 */
public class SobotMainActivity extends MeldelinWebViewActivity {

    @Override
    protected String urlExtra() {
        return "kefu_url";
    }
}
