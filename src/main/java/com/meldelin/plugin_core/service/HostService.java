/*
 * Requests the agreement and privacy URLs from the given host and caches them, with a display
 * flag, in preferences. A missing appid or channel is filled from manifest metadata or channel
 * utilities and also written to the static SDK fields for later requests. The request sends device
 * details and a user agent. The stored flag ends at 1 unless a code-1 reply supplies another
 * value.
 */
package com.meldelin.plugin_core.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.net.HttpConnectionUtil;
import com.meldelin.plugin_core.utils.ChannelUtils;
import com.meldelin.plugin_core.utils.ConfigUtils;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.plugin_core.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HostService {

	private static HostService instance = null;
	private Context mContext;

	private HostService(Context context){
		mContext = context;
	}
	/**
	 * Not synchronized, and only the first caller's context is kept; contexts passed in later
	 * calls are ignored.
	 */
	public static HostService getInstance(Context context){
		if(instance == null){
			instance = new HostService(context);
		}
		return instance;
	}

	/**
	 * @param context
	 * @param appid
	 * @param channelId
	 * @param host
	 */
	public void getAgreementUrl(Context context, String appid, String channelId, String host) {
		/**
		 * 获取协议
		 */
		if(TextUtils.isEmpty(appid)){
			appid = SDKTools.getMetaData(context, "SH_APPID");
			MeldelinSdkApi.mAppid = appid;
		}
		if(TextUtils.isEmpty(channelId)){
			channelId = ChannelUtils.getFinalChannel(context);
			MeldelinSdkApi.mChannelId = channelId;
		}
		String resultStr;
		String ua = "";
		try {
			try {
				// Any Throwable from the WebView lookup falls back to the JVM http.agent property,
				// which may be null.
				ua = WebSettings.getDefaultUserAgent(context);
			} catch (Throwable e){
				ua = System.getProperty("http.agent");
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("appid",appid);
			map.put("packageName",context.getPackageName());
			map.put("channel",channelId);
			map.put("decrypt","3"); //解密
			map.put("manufacturer", Build.MANUFACTURER);
			map.put("phoneModel",Build.MODEL);
			map.put("osVersion",Build.VERSION.SDK_INT+"");
			map.put("ua",ua);
			map.put("sdkVersion", ConfigUtils.getConfigValue(context,"SDK_VERSION"));
			resultStr = HttpConnectionUtil.getHttp().postRequset(host,map);
			JSONObject obj = new JSONObject(resultStr);
			LogUtil.i("getAgreementUrl:"+resultStr);
			// If state is absent, optJSONObject returns null and getInt throws, which sends
			// control to the catch block and leaves the flag at 1.
			int code = obj.optJSONObject("state").getInt("code");
			// The flag is set to 1 before the code is checked, so any non-success code leaves the
			// agreement shown.
			PreferenceUtil.putInt(context,"xieyistate",1);
			if (code ==1 ) {
				// A success reply with no data object throws here; the catch then resets the flag,
				// but URLs saved on an earlier success remain.
				JSONObject objData = obj.optJSONObject("data");
				String reg_agree_url = objData.optString("reg_agree_url", "");
				String privacy_url = objData.optString("privacy_url", "");
				int xieyistate = objData.optInt("xieyistate", 1);// 协议开关，1：显示；0：不显示
				PreferenceUtil.putString(context,"sh_reg_agree_url",reg_agree_url);
				PreferenceUtil.putString(context,"sh_privacy_url",privacy_url);
				PreferenceUtil.putInt(context,"xieyistate",xieyistate);
			}
		}catch (Exception e){
			e.printStackTrace();
			// On any failure the flag is forced to 1, while URLs saved earlier are kept.
			PreferenceUtil.putInt(context,"xieyistate",1);
		}

	}
}
