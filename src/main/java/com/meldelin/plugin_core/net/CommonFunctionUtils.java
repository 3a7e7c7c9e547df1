/*
 * Gives network code device identifiers: the IMEI via SDKTools and the Android ID from system
 * settings.
 */
package com.meldelin.plugin_core.net;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.meldelin.plugin_core.utils.SDKTools;

public class CommonFunctionUtils {

    /**
     * 与 SDKTools.getImei1 相同：无权限或取不到时为空串
     */
    public static String getImei1(Context context) {
        return SDKTools.getImei1(context);
    }

    /**
     * 取不到时为空串
     */
    public static String getAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null and empty both become "", so callers can put the value into request maps without a
        // null check.
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }
}
