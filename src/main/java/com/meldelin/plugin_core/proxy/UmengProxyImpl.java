/*
 * Provides one shared instance, created on the first call to the synchronized newInstance, that
 * carries an app-key preference name and a default channel string.
 */
package com.meldelin.plugin_core.proxy;

import android.content.Context;

public class UmengProxyImpl {

	private static UmengProxyImpl mInstance;

	public UmengProxyImpl(){}

	/**
	 * Synchronized so that concurrent first calls create only one instance, though the public
	 * constructor can still create others.
	 */
	public static synchronized UmengProxyImpl newInstance(){
		if (mInstance == null){
			mInstance = new UmengProxyImpl();
		}
		return mInstance;
	}

	private final String UMENG_APPKEY = "umeng_appkey";
	/*友盟统计相关*/
	private String mUmengAppkey="";
	private String mUmengChannel = "zw_sdk";

	/**
	 * 友盟初始化
	 * @param context
	 */
	public void init(Context context) {

	}

	public void crashLog(Exception e){

	}

}
