/*
 * Posts a JSON string to one URL on an AsyncTask background thread and hands the response body to
 * the UnionCallBack on the main thread. A non-200 status or any exception produces null, which
 * onPostExecute reports as a failure with a fixed message. The constructor only stores its
 * arguments, so nothing is sent until the task is executed.
 */
package com.meldelin.plugin_core.plugin_update;

import android.os.AsyncTask;

import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_core.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//post json 请求，结果回到主线程
public class RequestTask extends AsyncTask {

    private final String url;
    private final String params;
    private final UnionCallBack callBack;

    public RequestTask(String url, String params, UnionCallBack callBack) {
        this.url = url;
        this.params = params;
        this.callBack = callBack;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(this.url).openConnection();
            conn.setRequestMethod("POST");
            // Read and connect each time out after 5 seconds, half the limits used in
            // HttpConnectionUtil.
            conn.setReadTimeout(5 * 1000);
            conn.setConnectTimeout(5 * 1000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            // Null params send an empty body rather than failing.
            os.write(params == null ? new byte[0] : params.getBytes("UTF-8"));
            os.close();
            // Only exactly 200 counts as success, so statuses such as 201 or 204 also end in
            // onFailure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so the body reaches the callback joined without
            // newlines.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("RequestTask " + url + " Exception:" + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // Without a callback the result is discarded silently.
        if (null == callBack) {
            return;
        }
        // Any String counts as success, so an empty body "" goes to onSuccess and not to
        // onFailure.
        if (o instanceof String) {
            callBack.onSuccess(o);
        } else {
            callBack.onFailure("网络异常");
        }
    }
}
