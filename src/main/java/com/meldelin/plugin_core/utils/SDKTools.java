/*
 * Static helpers that an SDK calls with a Context or Activity: reading manifest meta-data as text,
 * asking for a runtime permission, recording an emulator flag, building a device id, checking
 * connectivity and opening a URL. creatUUID ties several of them together. It uses isPermission
 * and getImei1 when phone-state permission is held before Android Q. Otherwise it falls back to
 * UdidCacheUtils, creating and storing a new MD5-based id when none is cached. checkEmulator
 * returns nothing and writes its result to preferences under "yy_Emulator", so callers read it
 * back from there.
 */
package com.meldelin.plugin_core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.snail.antifake.deviceid.AndroidDeviceIMEIUtil;
import com.meldelin.plugin_core.net.MD5;

import java.util.Random;

public class SDKTools {
	
	/** 读取AndroidManifest.xml中的meta-data值 */
	public static String getMetaData(final Context ctx, String key) {
		// Any failure, including a missing package, prints a trace and falls through to the final
		// return, so "" means either an absent key or an error.
		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null
					&& appInfo.metaData.containsKey(key)) {
				// Concatenating with "" turns any stored type into its string form; an integer
				// meta-data value 10 becomes "10".
				return appInfo.metaData.get(key) + "";
			} else {
				Log.e("U8SDK", "The meta-data key is not exists." + key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}




	public static  boolean checkPermission(Activity context,String permissionStr,int requestCode) {
		boolean isPermission = false;

		// Runtime permissions exist only above API 22, so older versions report granted without
		// asking.
		if (Build.VERSION.SDK_INT  > Build.VERSION_CODES.LOLLIPOP_MR1) {
			Boolean isPermission_Get = ContextCompat.checkSelfPermission(context,
					permissionStr) == PackageManager.PERMISSION_GRANTED;
			if (!isPermission_Get) {
				// The request is asynchronous, so this call returns false at once; the user's
				// answer arrives later through the Activity's permission callback with
				// requestCode.
				ActivityCompat.requestPermissions(context,
						new String[]{permissionStr},
						requestCode);
				return isPermission;
			}else{
				return true;
			}
		} else {
			return true;
		}
	}



	/**
	 * 模拟器检测
	 * @param context
	 */
	public static void checkEmulator(Context context) {
		boolean is_emulator = false;
		try {
			// The config value "true" selects SimulatorUtils and any other value selects
			// AndroidDeviceIMEIUtil; an exception from either path leaves is_emulator false.
			if (ConfigUtils.getConfigValue(context, "Emulator_Snailantifake_Off").equals("true")) {
				is_emulator = SimulatorUtils
						.checkSimulator(context);
				Log.d("gameSDK",
						"is_emulator:EmulatorDetectUtil = " + is_emulator);
			}else {
				is_emulator = AndroidDeviceIMEIUtil.isRunOnEmulator(context);
				Log.d("gameSDK",
						"is_emulator:EmulatorDetectUtil = " + is_emulator);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Written even after a caught exception, so the preference holds either the detected value
		// or false.
		PreferenceUtil.putBoolean(context, "yy_Emulator", is_emulator);
	}


    public static String creatUUID(Context ctx){
	     String setUID = "";
	    Boolean isPermission =  isPermission(ctx);
        // From Android Q on, the IMEI path is skipped even when permission is held. When the
        // device reports no id, getImei1 gives "" and that empty value is returned as is.
        if (isPermission && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            setUID = getImei1(ctx);
        }else{
         setUID = UdidCacheUtils.getUdid(ctx);
        if(TextUtils.isEmpty(setUID)){
	        // The new id is the current millis plus 0 to 99, hashed; for example 1000 + 42 hashes
	        // the string "1042". It is saved before returning so that later calls find it through
	        // getUdid.
	        Random random = new Random();
	        long time = System.currentTimeMillis();
	        time = time + random.nextInt(100);
	        Log.d("gartatia","channelInfo udid = 获取uid timeMillis "+time);
	        String code =  MD5.getMD5String(time+"");
	        UdidCacheUtils.saveUdid(ctx,code);
	        setUID = code;
	        Log.d("gartatia","channelInfo udid = 获取uid code "+setUID);
        }else{
	        Log.d("gartatia","channelInfo udid = 获取uid udid "+setUID);
        }
        }
		return setUID;

    }



	/**
	 * 检查是否有读取手机状态的权限
	 * @param context
	 * @return
	 */
	public static Boolean isPermission(Context context){
		Boolean isPermission = true;

		// Below API 23 this permission is granted at install time, so true is returned without a
		// check.
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
			Log.d("gameSDK","当前版本是6.0以上");
			isPermission = ContextCompat.checkSelfPermission(context,
					Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

		}
		return isPermission;
	}

	/**
	 * 获取设备的Imei
	 * @param context
	 * @return
	 */
	public static  String getImei1(Context context) {
		String imei1 = "";
		boolean permission = ContextCompat
				.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
		// The permission is checked again here, so direct callers without it get "" instead of
		// reaching the telephony service.
		if (permission) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei1 = tm.getDeviceId();
			if (TextUtils.isEmpty(imei1)) {
				imei1 = "";
			}
		} else {
			Log.d("ZWMergesdk","没有权限，不获取imei");
		}
		return imei1;
	}

	/**
	 * 检查网络
	 * @param activity
	 * @return
	 */
	public static boolean isNetworkAvailable(Context activity) {
		boolean bRet = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo localNetworkInfo = connectivity.getActiveNetworkInfo();
			// A null active network or one that is not available counts as offline, and any
			// exception also yields false.
			if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable())) {
				bRet = true;
			}
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * 打开浏览器
	 */
	public static void jumpBrowser(Context con,String url){
		Intent intent= new Intent();
		// This is the Intent.ACTION_VIEW string, so the system picks an app that handles the URL's
		// scheme.
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		con.startActivity(intent);
	}
}
