/*
 * Sends form-encoded POST requests on a new thread per call while the caller blocks on a
 * FutureTask. It returns the response body, or a JSON error object when anything fails. GET
 * requests are passed straight to BHttpUtil. getHttp hands out a single lazily created instance,
 * which holds no state of its own.
 */
package com.meldelin.plugin_core.net;

import com.meldelin.plugin_core.utils.BHttpUtil;
import com.meldelin.plugin_core.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * 表单 POST 与 GET 请求。请求在子线程执行，调用线程等待结果，
 * 失败时返回 {"state":{"code":-1},"msg":"..."}
 */
public class HttpConnectionUtil {

    private static HttpConnectionUtil mInstance;

    public static synchronized HttpConnectionUtil getHttp() {
        if (mInstance == null) {
            mInstance = new HttpConnectionUtil();
        }
        return mInstance;
    }

    /**
     * This static method does not go through the shared instance.
     */
    public static String httpGet(String url, Map<String, String> params) {
        return BHttpUtil.getInstance().httpGet(url, params);
    }

    public String postRequset(final String urlStr, final Map<String, String> params) {
        FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection connection = null;
                try {
                    StringBuilder body = new StringBuilder();
                    // Builds "k1=v1&k2=v2" with each key and value URL-encoded in UTF-8, so {a: "x
                    // y"} becomes "a=x+y". The parameter order follows the map's iteration order.
                    // Null params send an empty body.
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            if (body.length() > 0) {
                                body.append("&");
                            }
                            // A null value is sent as an empty string, so "a" mapped to null
                            // becomes "a=".
                            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
                            // A null key makes encode throw, and the catch below turns that into
                            // the error JSON.
                            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                                    .append(URLEncoder.encode(value, "UTF-8"));
                        }
                    }
                    connection = (HttpURLConnection) new URL(urlStr).openConnection();
                    connection.setRequestMethod("POST");
                    // Connect and read each time out after 10 seconds, and the calling thread
                    // waits for that whole time, even when it is the main thread.
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    OutputStream os = connection.getOutputStream();
                    os.write(body.toString().getBytes("UTF-8"));
                    os.close();
                    // HttpURLConnection throws on getInputStream for error statuses such as 404 or
                    // 500, so those return the error JSON rather than the server's body.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a multi-line body comes back joined without
                    // newlines.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    return sb.toString();
                } catch (Exception e) {
                    LogUtil.e("postRequset " + urlStr + " Exception:" + e);
                    // msg carries a fixed prefix followed by the exception text, and state.code is
                    // -1.
                    JSONObject obj = new JSONObject();
                    JSONObject objCode = new JSONObject();
                    objCode.put("code", -1);
                    obj.put("msg", "\u9023\u63a5\u670d\u52d9\u5668\u5931\u6557:" + e);
                    obj.put("state", objCode);
                    return obj.toString();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        // Each call starts its own raw Thread; there is no pool or limit on concurrent requests.
        new Thread(futureTask).start();
        String result = null;
        try {
            // get waits with no timeout. Because call catches its own exceptions, get fails only
            // if the waiting thread is interrupted or the catch block itself throws; result then
            // stays null.
            result = futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("postRequset result:" + result);
        return result;
    }
}
