/*
 * An Application that also serves as the framework's IApplicationListener. Proxy creation hands
 * the real application to MeldelinSdkApi, and the user-agreement dialog is shown by the plugin,
 * with its agree and disagree results passed to the caller's callback.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.belnotec.yegameSdk.yegame.IApplicationListener;
import com.belnotec.yegameSdk.yegame.ZW2UserAgrementCallback;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.agreement.ZwAgrementCallback;

public class GameApplication extends Application implements IApplicationListener {

	@Override
	public void onCreate() {
		LogUtil.i("GameApplication oncreate");
		super.onCreate();
	}

	@Override
	public void attachBaseContext(Context base) {
		Log.d("gameSDKye", "GameApplication attachBaseContext");
		super.attachBaseContext(base);
	}


	@Override
	public void onProxyCreate(Application application) {
		Log.d("gameSDKye", "GameApplication onProxyCreate");
		// The application passed in, not this object, is what the plugin receives.
		MeldelinSdkApi.onApplicationCreate(application);
	}

	@Override
	public void onProxyAttachBaseContext(Application application, Context base) {
		// Attaches base to this object through its own super method; the application argument is
		// not used.
		super.attachBaseContext(base);
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {

	}
	@Override
	public void showUserAgrement(Activity activity, final ZW2UserAgrementCallback zw2UserAgrementCallback, boolean hasInit) {
		// With no callback the agreement is shown without any result reporting. Otherwise each
		// plugin result is passed straight to the matching callback method.
		if(zw2UserAgrementCallback==null) {
			MeldelinSdkApi.showUserAgrement( activity);
		}
		else {
			MeldelinSdkApi.showUserAgrement( activity, new ZwAgrementCallback() {
				@Override
				public void onAgree() {
					Log.i("gameSDKbg", "onAgree to cp");
					zw2UserAgrementCallback.onAgree();
				}

				@Override
				public void onDisAgree() {
					zw2UserAgrementCallback.onDisAgree();
				}
			});
		}
	}

}
