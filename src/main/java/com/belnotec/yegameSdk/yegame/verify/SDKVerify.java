/*
 * Sends init, login, role event and order requests to a game SDK backend and returns the decrypted
 * replies where they are used. Every public method first compares the merge channel with the
 * default channel and, if they match, skips all network work (login returns chnExt, order returns
 * its input). Each request is built the same way: appendDataParams puts app and device fields into
 * a sorted map, EncryptUtil encrypts it with the merge app key, and appendEncryptParams then adds
 * five fixed fields. Device IDs live in static fields that platformInit and loginAuth fill, so
 * what a request carries depends on which of those calls has already run.
 */
package com.belnotec.yegameSdk.yegame.verify;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.encrypt.EncryptUtil;
import com.belnotec.yegameSdk.yegame.log.Log;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ReturnCode;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.utils.HttpUtils;
import com.u2020.sdk.env.Tattoo;
import com.meldelin.plugin_core.net.CommonFunctionUtils;
import com.meldelin.plugin_core.utils.SDKTools;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class SDKVerify {

    /**
     * These defaults are used only when the matching *_URL key in the SDK params is empty.
     */
    private static String INIT = "https://api.gamesdk.example/api/game/init";
    private static String LOGIN = "https://api.gamesdk.example/channel/user/login";
    private static String EVENT = "https://api.gamesdk.example/api/game/event";
    private static String CREATEORDER = "https://api.gamesdk.example/channel/order/createOrder";

    /**
     * Reads DEFAULT_CHANNEL from the SDK params and uses "0" when it is null or empty.
     */
    private static String getDefaultChannel() {
        String channel = chinaSDK.getInstance().getSDKParams().getString("DEFAULT_CHANNEL");
        if (TextUtils.isEmpty(channel)){
            channel = mergeChannel;
        }
        return channel;
    }

    private final static String mergeChannel = "0";

    public static void platformInit(){
        if (!chinaSDK.getInstance().getMergeChannel().equals(getDefaultChannel())) {
            final Context context = chinaSDK.getInstance().getContext();
            // The init request is sent only inside this callback, after oaid is set. udid, imei
            // and emulatorFlag are assigned before the callback is registered, so the request
            // carries them wherever and whenever valid() runs.
            udid = SDKTools.creatUUID(context);
            imei = CommonFunctionUtils.getImei1(context);
            emulatorFlag = Tattoo.env(context).optInt("a");
            Tattoo.o(context, new Tattoo.O() {
                @Override
                public void valid(String value) {
                    oaid = value;
                    Log.d("gameSDK", "oaid=" + oaid);

                    // Passing null starts the map empty, with only the fields that
                    // appendDataParams adds itself.
                    Map<String, String> params = appendDataParams(context, null);
                    // The a, v, g, e and y fields are added after this call, so they are not part
                    // of the input to encryptData.
                    params = EncryptUtil.encryptData(params, chinaSDK.getInstance().getMergeAppKey());
                    params = appendEncryptParams(params);
                    String url = chinaSDK.getInstance().getSDKParams().getString("INIT_URL");
                    if (TextUtils.isEmpty(url)){
                        url = INIT;
                    }
                    String result = HttpUtils.httpPost(url, params);


                }
            });
        }
    }

    /**
     * androidId is set only here, so a request built before the first loginAuth call sends null
     * for it. The returned string is the decrypted server reply.
     */
    public static String loginAuth(String chnExt){
        if (!chinaSDK.getInstance().getMergeChannel().equals(getDefaultChannel())) {
            androidId = CommonFunctionUtils.getAndroidID(chinaSDK.getInstance().getContext());
            Map<String, String> params = appendDataParams(chinaSDK.getInstance().getContext(), null);
            params.put("chnExt", chnExt);
            params = EncryptUtil.encryptData(params, chinaSDK.getInstance().getMergeAppKey());
            params = appendEncryptParams(params);
            String url = chinaSDK.getInstance().getSDKParams().getString("LOGIN_URL");
            if (TextUtils.isEmpty(url)){
                url = LOGIN;
            }
            String result = HttpUtils.httpPost(url, params);
            return EncryptUtil.decryptData(result, chinaSDK.getInstance().getMergeAppKey());
        }
        return chnExt;
    }

    public static void submitExtraData(UserExtraData data) {
        if (!chinaSDK.getInstance().getMergeChannel().equals(getDefaultChannel())) {
            Map<String, String> params = appendDataParams(chinaSDK.getInstance().getContext(), null);
            // uid and username come from getToken(), whereas order reads getUToken(); numeric
            // fields become strings through + "", e.g. server 12 becomes "12".
            params.put("uid", chinaSDK.getInstance().getToken().getUserID());
            params.put("roleName", data.getRoleName());
            params.put("username", chinaSDK.getInstance().getToken().getUsername());
            params.put("roleId", data.getRoleID());
            params.put("roleLevel", data.getRoleLevel());
            params.put("serverId", data.getServerID() + "");
            params.put("serverName", data.getServerName());
            params.put("extends", data.getExtension());
            params.put("type", data.getDataType() + "");
            params.put("roleCreatetime", data.getRoleCTime() + "");
            params = EncryptUtil.encryptData(params, chinaSDK.getInstance().getMergeAppKey());
            params = appendEncryptParams(params);
            String url = chinaSDK.getInstance().getSDKParams().getString("EVENT_URL");
            if (TextUtils.isEmpty(url)){
                url = EVENT;
            }
            String result = HttpUtils.httpPost(url, params);
            String decryptResult = EncryptUtil.decryptData(result, chinaSDK.getInstance().getMergeAppKey());
        }

    }

    /**
     * On success the server's order_id replaces the CP order ID (kept if absent) and chnExt
     * replaces the extension ("" if absent). Any exception, including a missing "data" object, is
     * logged and reported to the listeners as a pay failure (-50), and null is returned.
     */
    public static PayParams order(PayParams orderParams) {
        if (!chinaSDK.getInstance().getMergeChannel().equals(getDefaultChannel())) {

            LogUtil.e("orderParams:" + orderParams);
            // The base map is built outside the try block, so only the field and network steps
            // below report a pay failure.
            Map<String, String> params = appendDataParams(chinaSDK.getInstance().getContext(), null);
            try {
                params.put("cpOrder", orderParams.getOrderID());
                params.put("username", chinaSDK.getInstance().getUToken().getUsername());
                params.put("serverName", orderParams.getServerName());
                params.put("serverId", orderParams.getServerID());
                params.put("goodsID", orderParams.getProductID());
                params.put("goodsName", orderParams.getProductName());
                params.put("roleID", orderParams.getRoleID());
                params.put("roleName", orderParams.getRoleName());
                params.put("price", orderParams.getPrice() + "");
                params.put("remark", orderParams.getExtension());
                String notifyUrl = orderParams.getPayNotifyUrl();
                params.put("chnUid", chinaSDK.getInstance().getUToken().getSdkUserID());
                // The notify URL is percent-encoded before the map is encrypted; none is sent empty.
                params.put("notifyURL", URLEncoder.encode(notifyUrl == null ? "" : notifyUrl, "UTF-8"));
                params = EncryptUtil.encryptData(params, chinaSDK.getInstance().getMergeAppKey());
                params = appendEncryptParams(params);
                String url = chinaSDK.getInstance().getSDKParams().getString("CREATE_ORDER_URL");
                if (TextUtils.isEmpty(url)){
                    url = CREATEORDER;
                }
                String result = HttpUtils.httpPost(url, params);
                String decryptResult = EncryptUtil.decryptData(result, chinaSDK.getInstance().getMergeAppKey());
                JSONObject retJson = new JSONObject(decryptResult).optJSONObject("data");
                // If the reply has no order_id, the CP order ID is kept, e.g. data {"chnExt":"x"}
                // leaves the order ID unchanged and sets the extension to "x".
                orderParams.setOrderID(retJson.optString("order_id", orderParams.getOrderID()));
                orderParams.setExtension(retJson.optString("chnExt", ""));

            } catch (Exception e) {
                e.printStackTrace();
                chinaSDK.getInstance().onResult(ReturnCode.CODE_PAY_FAIL, "支付失败");
                return null;
            }
        }
        return orderParams;
    }

    /**
     * 追加统计数据
     */
    private static Map<String, String> appendDataParams(Context context, Map<String, String> params) {
        // A TreeMap keeps keys in sorted order, so the map handed to encryptData always has the
        // same key order; caller entries are copied first and are overwritten by any field of the
        // same name set below.
        Map<String, String> result = new TreeMap<String, String>();
        if (params != null) {
            result.putAll(params);
        }
        String ua = null;
        try {
            // Any Throwable from WebView's user agent lookup falls back to the http.agent system
            // property.
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {
            ua = System.getProperty("http.agent");
        }
        result.put("appid", chinaSDK.getInstance().getMergeAppId());
        result.put("packageName", context.getPackageName());
        result.put("chnId", chinaSDK.getInstance().getMergeChannel());

        result.put("oaid", oaid);
        result.put("imei", imei);
        result.put("udid", udid);
        result.put("androidId", androidId);
        result.put("manufacturer", Build.MANUFACTURER);
        result.put("phoneModel", Build.MODEL);
        result.put("osVersion", Build.VERSION.SDK_INT + "");
        result.put("sdkVersion", chinaSDK.getInstance().getSDKVersionCode());
        result.put("ua", ua);
        // These fields are fixed and are the same on every request.
        result.put("channel", "10000");
        result.put("is_emulator", emulatorFlag + "");
        result.put("device", "2");
        result.put("ext", "");
        result.put("aggregate", "1");
        return result;
    }

    /**
     * 追加认证信息
     */
    private static Map<String, String> appendEncryptParams(Map<String, String> params) {
        // Adds to the given map in place and returns that same map.
        params.put("a", chinaSDK.getInstance().getMergeAppId());
        params.put("v", chinaSDK.getInstance().getSDKVersionCode());
        params.put("g", "1.0");
        params.put("e", "2");
        params.put("y", "1");
        return params;
    }

    /**
     * These are shared by all requests and stay null until platformInit or loginAuth assigns them.
     */
    private static String oaid = null;
    private static String imei = null;
    private static String udid = null;
    private static String androidId = null;

    /**
     * Filled from key "a" of Tattoo.env in platformInit; optInt yields 0 when the key is absent.
     */
    private static int emulatorFlag = 0;
}
