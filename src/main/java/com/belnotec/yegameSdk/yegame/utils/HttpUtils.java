package com.belnotec.yegameSdk.yegame.utils;

import com.belnotec.yegameSdk.yegame.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class HttpUtils {

    /**
     * 以表单方式post参数，返回响应内容；失败时返回""
     * 请求在子线程执行，调用线程等待结果，主线程调用也不会触发NetworkOnMainThreadException
     */
    public static String httpPost(final String url, final Map<String, String> params) {
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return doPost(url, params);
            }
        });
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            LogUtil.e("httpPost " + url + " failed:" + e);
            return "";
        }
    }

    private static String doPost(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        LogUtil.d("httpPost url=" + url + " params=" + params);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtil.e("httpPost " + url + " code:" + code);
                return "";
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            String result = bos.toString("UTF-8");
            LogUtil.d("httpPost result:" + result);
            return result;
        } finally {
            conn.disconnect();
        }
    }
}
