/*
 * Downloads one URL to a file on an AsyncTask and reports the outcome to a UnionCallBack.
 * doInBackground does the blocking GET and returns a Response whose code is 0 for a saved file, -1
 * for a non-200 status and -2 for any exception; onPostExecute then maps that code to the callback
 * on the main thread.
 */
package com.meldelin.plugin_core.plugin_update;

import android.os.AsyncTask;

import com.meldelin.core.interfaces.UnionCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

//下载文件
public class DownloadTask extends AsyncTask {

    private final String url;
    private final File file;
    private final UnionCallBack callBack;

    public DownloadTask(String url, File file, UnionCallBack callBack) {
        this.url = url;
        this.file = file;
        this.callBack = callBack;
    }


    //创建文件所在目录，返回目录路径
    private static String isExistDir(String saveDir) throws IOException {
        File downloadFile = new File(saveDir).getParentFile();
        // 下载位置
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String msg = "";
        Response response = new Response();
        try {
            URL url = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            //设置压缩
            conn.setRequestProperty("Accept-Encoding", "gzip");
            //设置链接不关闭
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestMethod("GET");
            // Both the read and connect timeouts are 5000 ms; exceeding either throws and ends as
            // code -2.
            conn.setReadTimeout(5 * 1000);
            conn.setConnectTimeout(5 * 1000);
            // Only status 200 writes the file; any other status, e.g. 404 or 206, gives code -1
            // and the target file is not opened.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //文件写入本地
                isExistDir(this.file.getAbsolutePath());
                InputStream is = conn.getInputStream();
                // gzip is requested above, so the stream is unwrapped only when the server reports
                // that encoding.
                if ("gzip".equals(conn.getContentEncoding())) {
                    is = new GZIPInputStream(is);
                }

                // The target file is overwritten, and data is copied in 1024-byte chunks until
                // read returns -1.
                FileOutputStream fileOutputStream = new FileOutputStream(this.file);

                //byte数组 存放接收到的数据
                byte[] buffer = new byte[1024];
                int len = 0;
                //接收文件数据
                while ((len = is.read(buffer)) != -1) {
                    //输出至本地
                    fileOutputStream.write(buffer, 0, len);
                }
                //关闭流
                is.close();
                fileOutputStream.close();
                response.code = 0;
                response.data = msg;
            } else {
                response.code = -1;
            }
        } catch (Exception e) {
            // Any failure, including one during the copy, ends here as code -2.
            response.code = -2;
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object o) {
        // With no callback the result is dropped; otherwise -2 reports "数据异常", -1 reports "网络异常"
        // and 0 calls onSuccess with response.data.
        if (null == callBack) {
            return;
        }
        if (o instanceof Response) {
            Response responseData = (Response) o;
            if (responseData.code == -2) {
                callBack.onFailure("数据异常");
            } else if (responseData.code == -1) {
                callBack.onFailure("网络异常");
            } else if (responseData.code == 0) {
                callBack.onSuccess(responseData.data);
            }
        }
    }

    /**
     * Carries the status code and payload from the background step to onPostExecute; code starts
     * at 0 and is overwritten by each branch of doInBackground.
     */
    class Response {
        int code = 0;
        Object data = null;
    }


}
