/*
 * Gives yegame code a static form-POST entry point that forwards to the shared HttpConnectionUtil
 * instance. Threading, encoding and the failure reply all come from that method.
 */
package com.belnotec.yegameSdk.yegame.utils;

import com.meldelin.plugin_core.net.HttpConnectionUtil;

import java.util.Map;

public class HttpUtils {

    /**
     * 以表单方式post参数，返回响应内容；失败时返回 {"state":{"code":-1},...}（解密后为""）
     * 请求在子线程执行，调用线程等待结果，主线程调用也不会触发NetworkOnMainThreadException
     */
    public static String httpPost(String url, Map<String, String> params) {
        return HttpConnectionUtil.getHttp().postRequset(url, params);
    }
}
