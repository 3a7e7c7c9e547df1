/*
 * Hosts the Cocos2d-x game activity and gives it static helpers that exchange values with Lua
 * through Cocos2dxLuaJavaBridge: keyboard height, battery level, network changes and type, package
 * name and version, and asset directory listings. onCreate stores the instance in s_mir2 and wires
 * up plugins, a layout listener, full-screen flags, orientation and a call-state listener. The
 * helpers share static fields, and several of them read s_mir2, so they only see the activity
 * after onCreate has run as task root. Each lifecycle callback calls super and then forwards to
 * PluginWrapper, and onDestroy ends the whole process.
 */
package com.altarel.mirlaunchtest_miniclient_nhhj;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;

import mir.ys.utils.DeviceUtil;
import mir.ys.utils.PlatformUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Mir2 extends Cocos2dxActivity {
	private static final String TAG                = "mir2ys";
	/**
	 * Assigned only in onCreate, and only when the activity is the task root; until then
	 * getCurrentNetType and getMirVersionName fall back to the cached or empty value.
	 */
	private static Mir2         s_mir2             = null;
	/**
	 * Stays empty until onCreate fills it, so getMirPackageName returns "" before that.
	 */
	private static String       s_curPackageName   = "";

    // 获取键盘高度
    public static int getKeyboardHeightLuaListener = 0;



	/**
	 * Keeps h as the single Lua function handle that receives keyboard heights, with 0 meaning
	 * none; any earlier handle is released before the new one is retained, so at most one handle
	 * is held by this field.
	 */
	public static void getKeyboardHeight(int h) {
		Log.d(TAG, "Mir2.getKeyboardHeight() 1");
		if(getKeyboardHeightLuaListener >0){
			Log.d(TAG, "Mir2.getKeyboardHeight() 2");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(getKeyboardHeightLuaListener);
        }
		Log.d(TAG, "Mir2.getKeyboardHeight() 3");
		Cocos2dxLuaJavaBridge.retainLuaFunction(h);
		getKeyboardHeightLuaListener =h;

	}
	
	/**
	 * When no handle is registered, this only resets the field to 0; tellKeyboardHeight then drops
	 * every height.
	 */
	public static void cancelGetKeyboardHeight() {
		if(getKeyboardHeightLuaListener >0){
			Log.d(TAG, "Mir2.cancelGetKeyboardHeight()");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(getKeyboardHeightLuaListener);
        }
		getKeyboardHeightLuaListener =0;

	}
	
	/**
	 * The height is passed to Lua on the GL thread as a decimal string. The listener is checked
	 * again inside run(), so a height posted just before cancelGetKeyboardHeight is dropped.
	 */
	public static void tellKeyboardHeight(final int height) {
		Log.d(TAG, "Mir2.tellKeyboardHeight() height="+String.valueOf(height));
		((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if(getKeyboardHeightLuaListener >0){
					Log.d(TAG, "Mir2.tellKeyboardHeight() a height="+String.valueOf(height));
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getKeyboardHeightLuaListener, String.valueOf(height));
		        }
			}
		});
	}
	
	
	// 获取电池电量
	public static  int curBattery = 0;
	/**
	 * Returns the last percentage the battery receiver computed, or 0 before any broadcast has
	 * arrived.
	 */
	public static int getBattery() {
		return curBattery;
	}
	public static IntentFilter sBatFilter = null;
	/**
	 * The null check on sBatFilter makes repeat calls register nothing more.
	 */
	public static void startFilterBatteryAction() {
		Log.d(TAG, "Mir2.startFilterBatteryAction()");
		if (sBatFilter == null) {
			// 注册接收器，监听电量改变事件
			sBatFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Level is scaled to a whole percent by integer division, e.g. EXTRA_LEVEL 37 with
			// EXTRA_SCALE 50 gives 37 * 100 / 50 = 74; a missing level reads as 0.
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// 判断是否是电量改变事件
					if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
						// 获取Intent中存储的当前电量
						int curpow = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
						// 获取Intent中存储的电池总电量
						int totalpow = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
						// 计算当前电量占总电量的百分比
						curBattery = curpow * 100 / totalpow;
					}

				}
			};
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so curBattery is usually filled right
			// after this registration without waiting for a change.
			Cocos2dxActivity.getContext().registerReceiver(receiver, sBatFilter);
		}
	}
	
	// 获取 联网类型变更
	public static IntentFilter sNetFilter=null;
	/**
	 * Registers once, guarded by sNetFilter. Each connectivity broadcast calls the Lua global
	 * DISPATCH_GLOBAL_EVENT on the GL thread with only the event name, so Lua has to call
	 * getCurrentNetType for the new type.
	 */
	public static void startFilterConnectivityAction(){
		Log.d(TAG, "Mir2.startFilterConnectivityAction()");
		if(sNetFilter == null){
			sNetFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "Mir2.startFilterConnectivityAction() begin");
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
								"DISPATCH_GLOBAL_EVENT",
								"{\"evt\":\"CONNECTIVITY_ACTION\"}");
						Log.d(TAG, "Mir2.startFilterConnectivityAction() end");
					}
				});

			}
		};
		Cocos2dxActivity.getContext().registerReceiver(receiver, sNetFilter);
	}

	}
	
	// 获取 联网类型
	public static String curNetType = "";
	/**
	 * Returns the cached value at once and only posts the refresh to the UI thread, so the first
	 * call returns "" and each call returns the type read by an earlier refresh; after a network
	 * switch, the first call still reports the old type.
	 */
	public static String getCurrentNetType(){
		if(s_mir2!=null){
			s_mir2.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					curNetType = DeviceUtil.getCurrentNetType();
				}
			});
		}
		return curNetType;
	}
	
	static public String getMirPackageName(){
		return s_curPackageName;
	}
	/**
	 * Reads versionName through PackageManager; returns "" when s_mir2 is null or the lookup
	 * throws.
	 */
	public static String getMirVersionName() {  
        String versionName = "";  
        if (s_mir2 != null) {
            try {  
                // ---get the package info---  
                PackageManager pm = s_mir2.getPackageManager();  
                PackageInfo pi = pm.getPackageInfo(s_mir2.getPackageName(), PackageManager.GET_CONFIGURATIONS);  
                versionName = pi.versionName;  
            } catch (Exception e) {  
                e.printStackTrace();             
            }  
        }
        return versionName;  
    } 
	/**
	 * Lists only the direct entries of an asset folder and returns them as JSON keys set to true,
	 * e.g. {"a.png":true,"sub":true}; if listing throws IOException, the result is "{}".
	 */
	static public String getFileList(String path){
		Log.d(TAG, "Mir2.getFileList()");
        Cocos2dxActivity activity=(Cocos2dxActivity)Cocos2dxActivity.getContext();
    	AssetManager am=activity.getAssets();
    	String[] fileNames=new String[0];
        try {
        	fileNames=am.list(path);
			
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}	
		JSONObject json = new JSONObject();		
		for(int i=0;i<fileNames.length;++i)
		{
			try {
				json.put(fileNames[i], true);
			} catch (JSONException e) {
				Log.e("tag", e.getMessage());
			}
		}

        return json.toString();
    }
	
	// ----------------------------------------
	// Life cycle function
	// ----------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "Mir2.onActivityResult");
		// PluginWrapper gets the result first; super only sees results no plugin claimed.
		if (!PluginWrapper.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "Mir2.onCreate");
		super.onCreate(savedInstanceState);

		// A second instance that is not the task root returns right after super.onCreate, so it
		// sets none of the static state, plugins or listeners below.
		if (!isTaskRoot()) {
			Log.w(TAG, "[workaround] Ignore the activity started from icon!");
			return;
		}

		// save instance

		s_mir2 = this;
		// s_mir2 is set before the plugin and listener setup, so helpers they call can already
		// reach the activity.
		DeviceUtil.setContext(this);

		Log.d(TAG, "PluginWrapper init");
		PluginWrapper.init(this);
		Log.d(TAG, "PluginWrapper setGLSurfaceView");
		// This comes after super.onCreate, which is where Cocos2dxActivity builds mFrameLayout and
		// mGLSurfaceView.
		PluginWrapper.setGLSurfaceView(mGLSurfaceView);
		
	    final FrameLayout mylayout = this.mFrameLayout;
		// Runs on every layout pass and reports the height even when it has not changed. Height is
		// root view height minus visible frame height, e.g. a root of 1080 with a visible frame
		// from 0 to 480 gives 600.
		mylayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
			@Override  
			public void onGlobalLayout() {
			    Rect r = new Rect();  
			    mylayout.getWindowVisibleDisplayFrame(r);
			    // 根视图高度减去可见区域高度即为键盘高度
			    int heightDifference = (mylayout.getRootView().getHeight()-(r.bottom - r.top));
				
				tellKeyboardHeight(heightDifference);
		             
			}  
		}); 
        
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// On API 19 and above, uses immersive sticky full screen; on 11 to 18, uses low profile.
		// onWindowFocusChanged applies the same flags again when focus returns.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {  
			Log.d(TAG, "onCreate android.os.Build.VERSION.SDK_INT >= 19");
            getWindow().getDecorView().setSystemUiVisibility(  
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | 
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |  
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                    View.SYSTEM_UI_FLAG_FULLSCREEN);            // hide status bar
        }else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) { 
        	Log.d(TAG, "onCreate android.os.Build.VERSION.SDK_INT >= 10");
        	if(findViewById(android.R.id.content) != null){
	        	findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	        	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        	}
        }
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			// Sensor landscape lets the screen turn between both landscape directions but never to
			// portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		// 取得telephony实例
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // 开始监听通话状态
        tm.listen(new OnePhoneStateListener(),PhoneStateListener.LISTEN_CALL_STATE);
        
        // The package name is cached for getMirPackageName and passed to native code together with
        // the version name.
        s_curPackageName = this.getPackageName();
        PlatformUtils.nativeSetPackageName(s_curPackageName);
        PlatformUtils.nativeSetVersionName(getMirVersionName());
       
	}

	//电话监听
    class OnePhoneStateListener extends PhoneStateListener {
        /**
         * Calls with an empty number are skipped entirely, super included. Otherwise Lua's global
         * app_phone_call receives {"state":…,"number":…} on the GL thread, where state is a
         * TelephonyManager CALL_STATE_* value.
         */
        @Override
        public void onCallStateChanged(final int state, final String number) {
        	if(!number.equals("")){
        		final JSONObject obj = new JSONObject();
		    	try {
					obj.put("state", state);
		    		obj.put("number", number);
				} catch (JSONException e) {
					Log.e("tag", e.getMessage());
				}
        		((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
	                @Override
	                public void run() {
	                	Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("app_phone_call",obj.toString());
	                }
	            });
		        super.onCallStateChanged(state, number);
        	}
        }
    }
	@Override
	protected void onDestroy() {
		Log.d(TAG, "Mir2.onDestroy");
		super.onDestroy();
		PluginWrapper.onDestroy();
		// Ends the process right after plugin cleanup, so static fields such as s_mir2, the Lua
		// handle and the registered receivers do not carry over into a later launch.
		android.os.Process.killProcess(android.os.Process.myPid()); // 故意自杀
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(TAG, "Mir2.onNewIntent");
		super.onNewIntent(intent);
		PluginWrapper.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "Mir2.onPause");
		super.onPause();
		PluginWrapper.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go only to PluginWrapper; super is not called.
		PluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "Mir2.onRestart");
		super.onRestart();
		PluginWrapper.onRestart();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "Mir2.onResume");
		super.onResume();
		PluginWrapper.onResume();
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "Mir2.onStart");
		super.onStart();
		PluginWrapper.onStart();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "Mir2.onStop");
		super.onStop();
		PluginWrapper.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the full-screen flags each time focus returns, matching the branches in
		// onCreate.
		if (hasFocus) {
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {  
	            getWindow().getDecorView().setSystemUiVisibility(  
	                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | 
	                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |  
	                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
	                    View.SYSTEM_UI_FLAG_FULLSCREEN);            // hide status bar
	        }else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) { 
	        	if(findViewById(android.R.id.content) != null){
		        	findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		        	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	        	}
	        }
		}
	}
}
