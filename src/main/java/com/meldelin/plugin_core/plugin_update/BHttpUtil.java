/*
 * Builds JSON request bodies from maps and sends them, or starts file downloads, through HttpUtil.
 * post and memberPost optionally wrap the caller's map under a "verify" key via appendParams or
 * appendMemberParams, serialize the result with Gson and pass the string to HttpUtil.post, so the
 * callback is invoked by that request task rather than here. A lazily created shared instance
 * keeps the application context and initializes DeviceInfo on construction.
 */
package com.meldelin.plugin_core.plugin_update;

import android.content.Context;

import com.google.gson.Gson;
import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_core.common.DeviceInfo;
import com.meldelin.plugin_core.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class BHttpUtil {

    private static BHttpUtil instance = null;
    private Context context;

    private Gson mGson = new Gson();

    public BHttpUtil(Context context) {
        // Only the application context is kept, so the shared instance does not hold an Activity;
        // DeviceInfo still receives the context passed in.
        this.context = context.getApplicationContext();
        DeviceInfo.getInstance().init(context);
    }

    /**
     * Created on the first call; later calls return the same instance and ignore their context
     * argument.
     */
    public static BHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BHttpUtil(context);
        }
        return instance;
    }

    public void post(String url, Map<String, Object> bodyInfo, boolean isToJson, boolean hasAuth, boolean isSign, boolean appendTime, final UnionCallBack callBack) {
        LogUtil.d("===>" + url);
        // With isToJson the map is wrapped, e.g. {amount=1} is sent as {"verify":{"amount":1}};
        // without it the map is serialized as is, and a null map becomes the JSON text null.
        if (isToJson) {
            bodyInfo = appendParams(bodyInfo, hasAuth, isSign, appendTime);
        }
        String json = mGson.toJson(bodyInfo);
        HttpUtil.post(url, json, callBack);
    }

    /**
     * Same flow as post, except the body is built by appendMemberParams.
     */
    public void memberPost(String url, Map<String, Object> bodyInfo, boolean isToJson, boolean hasAuth, boolean isSign, boolean appendTime , final UnionCallBack callBack) {
        LogUtil.d("===>" + url);
        if (isToJson) {
            bodyInfo = appendMemberParams(bodyInfo, hasAuth, isSign, appendTime);
        }
        String json = mGson.toJson(bodyInfo);
        HttpUtil.post(url, json, callBack);
    }

    /**
     * savePath is the full target file path, not a directory; the transfer runs in DownloadTask.
     */
    public void download(String url, String savePath, final UnionCallBack callBack) {
        HttpUtil.download(url, new File(savePath), callBack);
    }

    /**
     * These shorter overloads pass childString as false.
     */
    public Map appendParams(Map<String, Object> bodyInfo, boolean hasAuth , boolean isSign , boolean appendTime) {
        return appendParams(bodyInfo, hasAuth, isSign, false, appendTime);
    }

    public Map appendMemberParams(Map<String, Object> bodyInfo, boolean hasAuth , boolean isSign, boolean appendTime) {
        return appendMemberParams(bodyInfo, hasAuth, isSign, false, appendTime);
    }

    /**
     * Returns a new sorted map holding bodyInfo by reference under "verify", or an empty map when
     * bodyInfo is null, which serializes as {}.
     */
    public Map appendParams(Map<String, Object> bodyInfo, boolean hasAuth , boolean isSign, boolean childString, boolean appendTime) {
        Map<String, Object> result = new TreeMap<>();
        if(bodyInfo != null){
            result.put("verify", bodyInfo);
        }

        if (isSign) {
            toSign(result, childString);
        }


        return result;
    }

    /**
     * Builds the same shape as appendParams, with isSign routed to toMemberSign instead of toSign.
     */
    public Map appendMemberParams(Map<String, Object> bodyInfo, boolean hasAuth , boolean isSign, boolean childString, boolean appendTime) {
        Map<String, Object> result = new TreeMap<>();
        if(bodyInfo != null){
            result.put("verify", bodyInfo);
        }

        if (isSign) {
            toMemberSign(result, childString);
        }


        return result;
    }

    private Map<String, Object> toSign(Map<String, Object> bodyInfo, boolean childString) {
        Map<String, Object> signMap = new TreeMap<>();
        for (Map.Entry<String, Object> entry : bodyInfo.entrySet()) {
            if (childString) {
                LogUtil.d("signArray true");
                if (entry.getValue() instanceof HashMap && entry.getKey().equals("verify")) {
                    signMap.put(entry.getKey(), new JSONObject((HashMap) entry.getValue()).toString());
                } else {
                    signMap.put(entry.getKey(), mGson.toJson((entry.getValue())));
                }
            } else {
                signMap.put(entry.getKey(), mGson.toJson((entry.getValue())));
            }
        }
        return bodyInfo;
    }

    private Map<String, Object> toMemberSign(Map<String, Object> bodyInfo, boolean childString) {
        Map<String, Object> signMap = new TreeMap<>();
        for (Map.Entry<String, Object> entry : bodyInfo.entrySet()) {
            if (childString) {
                LogUtil.d("signArray true");
                if (entry.getValue() instanceof HashMap && entry.getKey().equals("verify")) {
                    signMap.put(entry.getKey(), new JSONObject((HashMap) entry.getValue()).toString());
                } else {
                    signMap.put(entry.getKey(), mGson.toJson((entry.getValue())));
                }
            } else {
                signMap.put(entry.getKey(), mGson.toJson((entry.getValue())));
            }
        }
        return bodyInfo;
    }


}
