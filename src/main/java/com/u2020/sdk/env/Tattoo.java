package com.u2020.sdk.env;

import android.content.Context;
import android.util.Log;

import com.snail.antifake.deviceid.AndroidDeviceIMEIUtil;
import com.u2020.sdk.env.core.exception.SdkException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备环境：OAID 与模拟器标记
 */
public class Tattoo {

	/**
	 * OAID 回调
	 */
	public interface O {
		void valid(String oaid);
	}

	/**
	 * The OAID is handed out only by the phone maker's OAID service, and this package binds to
	 * none, so it has no OAID to report: valid("") runs on a worker thread, as a service answer
	 * would. Callers keep their earlier value when it is empty.
	 */
	public static void o(Context context, final O o) {
		if (context == null || o == null) {
			throw new SdkException("context or callback is null");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("gameSDK", "Tattoo: no OAID service, oaid empty");
				o.valid("");
			}
		}, "tattoo-oaid").start();
	}

	/**
	 * 设备环境，"a"：模拟器为 1，否则为 0
	 */
	public static JSONObject env(Context context) {
		JSONObject env = new JSONObject();
		try {
			env.put("a", AndroidDeviceIMEIUtil.isRunOnEmulator(context) ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return env;
	}
}
