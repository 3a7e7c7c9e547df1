/*
 * Static helpers for HTTP: post and download hand their work to RequestTask and DownloadTask, both
 * AsyncTasks started at once, while get performs a blocking GET and returns the body text. The two
 * getAsyn variants run get on a new thread and turn a null result into onFailure; the Activity
 * variant posts the callback to the UI thread, the other calls it on the worker thread.
 */
package com.meldelin.plugin_core.plugin_update;

import android.app.Activity;

import com.meldelin.core.interfaces.UnionCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /**
     * execute is an AsyncTask call, so post and download are meant to be called from the main
     * thread.
     */
    public static void post(String url, String params, final UnionCallBack callBack) {
        RequestTask requestTask = new RequestTask(url, params, callBack);
        requestTask.execute();
    }

    public static void download(String url, File savePath, final UnionCallBack callBack) {
        DownloadTask requestTask = new DownloadTask(url, savePath, callBack);
        requestTask.execute();
    }

    public static void getAsyn(final Activity activity, final String url, final UnionCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                final String result = get(url);
                // 回到主线程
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
                // No Activity is available here, so the callback runs on this background thread
                // and must not touch views directly.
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
     * get请求
     */
    public static String get(String url) {
        // Lines are joined without separators, so a body "a\nb" returns "ab"; any exception, such
        // as a bad URL or a status that makes getInputStream throw, yields null after the reader
        // is closed.
        BufferedReader reader = null;
        try {
            // 新建URL
            URL resourceUrl = new URL(url);
            // 开启连接
            HttpURLConnection conn = (HttpURLConnection) resourceUrl.openConnection();
            //InputStreamReader,字节流转换成字符流
            InputStream inputStream = conn.getInputStream();
            StringBuffer sbf = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String strRead = null;
            while ((strRead = reader.readLine()) != null) {
                sbf.append(strRead);
            }
            return sbf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
