/*
 * Runs plain HTTP GET requests and returns the response body as text. get does the blocking
 * request. The two getAsyn variants run get on a new thread and report to a UnionCallBack: a null
 * result maps to onFailure and anything else to onSuccess.
 */
package com.meldelin.plugin_core.utils;

import android.app.Activity;

import com.meldelin.core.interfaces.UnionCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    public static void getAsyn(final Activity activity, final String url, final UnionCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                final String result = get(url);
                // Posts the callback to the Activity's UI thread, so the callback may touch views;
                // the other getAsyn calls back on its worker thread instead.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callBack.onFailure("网络异常");
                        } else {
                            callBack.onSuccess(result);
                        }
                    }
                });
            }
        }.start();
    }

    public static void getAsyn(final String url, final UnionCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = get(url);
                if (result == null) {
                    callBack.onFailure("网络异常");
                } else {
                    callBack.onSuccess(result);
                }
            }
        }).start();
    }

    /**
     * Returns the body with its line breaks removed, or null on any exception.
     * HttpURLConnection.getInputStream throws for 4xx and 5xx status codes, so those responses
     * also give null.
     */
    public static String get(String url) {
        StringBuffer buffer = null;
        BufferedReader reader = null;

        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            InputStream is = conn.getInputStream();
            buffer = new StringBuffer();

            // No charset is passed, so the body is decoded with the platform default whatever the
            // response headers say.
            reader = new BufferedReader(new InputStreamReader(is));

            String line = "";
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            // The finally block closes the reader before this value reaches the caller.
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

}
