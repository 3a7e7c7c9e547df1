/*
 * Builds and sends the SDK's HTTP requests. post merges app, device and user-agent fields into the
 * caller's map, encrypts the result, adds a few unencrypted fields, posts it and decrypts the
 * reply. post2 posts the caller's map unchanged but still decrypts the reply. httpGet runs a GET
 * on a new thread and waits for it, returning the body, null, or a JSON error object.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.common.DeviceInfo;
import com.meldelin.plugin_core.net.HttpConnectionUtil;
import com.meldelin.plugin_core.utils.encrypt.EncryptUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class BHttpUtil {

	private static BHttpUtil mInstance;
	
	public static BHttpUtil getInstance(){
		if(mInstance == null){
			synchronized (BHttpUtil.class) {
				if(mInstance == null)
					mInstance = new BHttpUtil();
			}
		}
		return mInstance;
	}
	
	/**
	 * 通过post请求服务器
	 * @param url
	 * @param map
	 * @return String
	 */
	public String post(String url, Map<String, String> map, Context context) {
		// The order matters: data fields are merged before encryption so they travel inside the
		// encrypted payload, while appendParams runs afterwards so its fields stay readable.
		map = appendDataParams(map,context);
		LogUtil.d("gameSDK", "url = "+ url);
		Map<String,String> tmpMap  = EncryptUtil.encryptData(map);
		map = appendParams(tmpMap, context);
		String resuleStr = HttpConnectionUtil.getHttp().postRequset(url,map);
		String result=EncryptUtil.decryptData(resuleStr);
		LogUtil.i("gameSDK" , "dataDecrypt url = "+url+" resuleStr = "+resuleStr+" decryptResult = "+result);
		return result;
	}

	//不对请求参数加密
	public String post2(String url, Map<String, String> map, Context context) {
		Log.d("gameSDK", "url = "+ url);
		String resuleStr = HttpConnectionUtil.getHttp().postRequset(url,map);
		String result=EncryptUtil.decryptData(resuleStr);
		Log.i("gameSDK" , "dataDecrypt url = "+url+" resuleStr = "+resuleStr+" decryptResult = "+result);
		return result;
	}

	public Map appendParams(Map map, Context context) {

		// A TreeMap sends parameters in sorted key order, and keys set below overwrite any caller
		// key with the same name.
		Map<String,Object> params = new TreeMap<>();

		if(map != null){
			params.putAll(map);
		}

		params.put("a", MeldelinSdkApi.mAppid);//这里拼接平台id
		params.put("v", DeviceInfo.getInstance().getSdkVer());
		params.put("g",""+ApkUtils.getVersionCode(context));
		params.put("e", "2");
		params.put("y","1");
		return params;
  }
	
	/**
	 * finalParam 数据参数
	 * @return
	 */
	public Map appendDataParams(Map<String,String> map,Context context){
		Map<String,Object> params = new TreeMap<>();

		if(map != null){
			params.putAll(map);
		}

		String appid = MeldelinSdkApi.mAppid;
		String chnId = MeldelinSdkApi.mChannelId;
		String udid = MeldelinSdkApi.mUDID;
		String packageName = context.getPackageName();
		String ua = "";
		// Same fallback as elsewhere: if the WebView user agent throws, the JVM http.agent
		// property is used, which may be null.
		try {
			ua = WebSettings.getDefaultUserAgent(context);
		} catch (Throwable e){
			ua = System.getProperty("http.agent");
		}

		params.put("appid", appid);
		params.put("packageName", packageName);
		// chnId is always sent as "0"; the actual channel id goes in the channel field.
		params.put("chnId", "0");
		params.put("oaid", MeldelinSdkApi.mOaid);
		params.put("udid", udid);
		params.put("manufacturer",Build.MANUFACTURER);
		params.put("phoneModel",Build.MODEL);
		params.put("androidVersion",Build.VERSION.RELEASE);
		params.put("osVersion",Build.VERSION.SDK_INT+"");
		params.put("sdkVersion",DeviceInfo.getInstance().getSdkVer(context));
		params.put("ua",ua);
		// Concatenating with an empty string turns a null channel id into the text null.
		params.put("channel",""+chnId);
		params.put("device","2");
		params.put("ext","");
		return params;
	}

	public String httpGet(final String urlstr, final Map<String,String> params) {
		String fullUrl = urlstr;
		// Keys are appended raw and values are URL-encoded; a map iterated as a=1 then b=x y
		// yields url?a=1&b=x+y.
		if (params != null && params.size() > 0) {

			fullUrl += "?";

			Set keys = params.keySet();

			for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
				String key = (String)iterator.next();

				// The hasNext check keeps a trailing ampersand off the last pair.
				if (iterator.hasNext()) {
					fullUrl += key +"="+URLEncoder.encode(params.get(key))+"&";
				}
				else {
					fullUrl += key+"="+URLEncoder.encode(params.get(key));
				}
			}
		}
		final StringBuilder strBuffer = new StringBuilder();
		final String finalFullUrl = fullUrl;

		// The Callable appends into the outer strBuffer and returns through the FutureTask, which
		// the caller waits on below.
		FutureTask<String> futureTask = new FutureTask<String>(
				new Callable<String>() {
					String result = null;

					@Override
					public String call() throws Exception {
						HttpURLConnection connection = null;
						InputStreamReader inputStreamReader = null;
						try {
							URL url = new URL(finalFullUrl);
							connection = (HttpURLConnection) url
									.openConnection();
							int code = connection.getResponseCode();
							// A non-200 status leaves result null, so the caller gets null instead
							// of an error object.
							if (code == HttpURLConnection.HTTP_OK) {

								inputStreamReader = new InputStreamReader(
										connection.getInputStream());
								BufferedReader reader = new BufferedReader(
										inputStreamReader);
								String line = null;
								while ((line = reader.readLine()) != null) {
									strBuffer.append(line);
								}
								result = strBuffer.toString();
							}

						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.e("Exception:"+e);
							// A connection failure becomes JSON with state.code -1 and a message,
							// the same state/code shape HostService reads.
							JSONObject obj = new JSONObject();
							JSONObject objCode = new JSONObject();
							objCode.put("code", -1);
							obj.put("msg", "\u9023\u63a5\u670d\u52d9\u5668\u5931\u6557:"+e);
							obj.put("state", objCode);
							result = obj.toString();
							// the error result is returned without the "result:" log
							return result;
						}
						finally {
							// The finally block also runs after the early return in the catch, so
							// the connection is always disconnected.
							if (connection != null) {
								connection.disconnect();
							}
							if (inputStreamReader != null) {
								try {
									inputStreamReader.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						LogUtil.e("result:"+result);
						return result;
					}
				});

		new Thread(futureTask).start();
		String result = null;
		try {
			// get blocks until the thread finishes; if the wait is interrupted or the task throws,
			// result stays null.
			result = futureTask.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.e("get result:"+result);
		return result;

	}
}
