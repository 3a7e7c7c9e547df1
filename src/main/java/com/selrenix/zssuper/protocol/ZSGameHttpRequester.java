/*
 * Opens an HttpURLConnection and writes the signed parameters as a UTF-8 form body. It then hands
 * back the response stream for the caller to read.
 */
package com.selrenix.zssuper.protocol;

import com.selrenix.zssuper.protocol.utils.IoUtils;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送请求：签名后的参数作为表单提交，返回响应流；非 2xx 时抛出 IOException.
 */
final class ZSGameHttpRequester {

	private static final String TAG = ZSGameHttpRequester.class.getSimpleName();
	/**
	 * In milliseconds, used for both the connect and the read timeout, so each phase may wait up
	 * to 15 seconds.
	 */
	private static final int TIMEOUT = 15000;

	InputStream getInputStream(String url, ZSGameHttpMethod method, ZSGameHttpSignGenerator params)
			throws IOException {
		// A null parameter set sends an empty body. The form content type and output mode are
		// still set.
		String body = params == null ? "" : params.toRequestBody();
		ZSLog.d(TAG, method + " " + url + " " + body);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method.name());
		// Output has to be enabled before getOutputStream is called, or the connection will not
		// accept a request body.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body.getBytes("utf-8"));
		} finally {
			// The stream is closed even if the write throws, and the IOException still propagates
			// to the caller.
			IoUtils.closeSilently(out);
		}
		// The caller owns the returned stream and must close it. The connection is not
		// disconnected here.
		return conn.getInputStream();
	}
}
