/*
 * Maps the active network connection to a short type string for the scripts, using a context kept
 * in a static field by setContext. getCurrentNetType reads ConnectivityManager's active
 * NetworkInfo on every call. It returns "unknown" until setContext has stored a non-null context
 * and "none" when nothing is connected. Otherwise it picks a label from the transport type and,
 * for mobile networks, from the radio subtype. setContext must therefore run before the first call
 * that should give a real answer.
 */
package mir.ys.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 设备信息：当前联网类型，给 Lua 使用。
 */
public class DeviceUtil {
    private static final String TAG = "mir2ys";
    /**
     * Null until setContext runs; getCurrentNetType tests it first and answers "unknown" rather
     * than failing.
     */
    private static Context sContext = null;

    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * 当前联网类型: "wifi", "2g", "3g", "4g", "5g", "mobile" (其他移动网络), "none" (无网络),
     * "unknown" (其他类型或未设置 context)
     */
    public static String getCurrentNetType() {
        if (sContext == null) {
            return "unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as no active network, so the result
        // is "none" instead of a NullPointerException.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Stays "unknown" for connected transports that are neither Wi-Fi nor mobile, such as
        // Ethernet or Bluetooth.
        String type = "unknown";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The subtype is read only for mobile networks. For example, NETWORK_TYPE_LTE gives
            // "4g" and NETWORK_TYPE_HSPAP gives "3g". A subtype not listed, including
            // NETWORK_TYPE_UNKNOWN, falls through to "mobile".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    type = "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    type = "3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    type = "4g";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    type = "5g";
                    break;
                default:
                    type = "mobile";
                    break;
            }
        }
        Log.d(TAG, "DeviceUtil.getCurrentNetType() " + type);
        return type;
    }
}
