/*
 * Handles login, logout, exit and Activity lifecycle for the game SDK, and exposes the results
 * through the plugin framework's user interface. Construction registers for lifecycle callbacks
 * and records this class's method names. It then installs one SDK listener and shows the user
 * agreement. Agreeing starts sdkInit, whose onInit callback sets mDidInit and immediately calls
 * login. Login, logout and pay results arrive in the listener, which updates the static login
 * state and forwards codes to UserWrapper or IAPWrapper. All state is static, so it is shared by
 * every instance; the callbacks report through the most recently constructed one.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belnotec.yegameSdk.SHGameCode;
import com.belnotec.yegameSdk.SHGameListener;
import com.belnotec.yegameSdk.SHGameSDK;
import com.belnotec.yegameSdk.yegame.ZW2UserAgrementCallback;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public class UserSh implements InterfaceUser,
    PluginListener {
	private static final String LOG_TAG = "UserSh";

	/**
	 * Overwritten by each construction; listener callbacks always report through whichever
	 * instance was created last.
	 */
	private static UserSh mSh = null;
	private static Activity mContext = null;
	private static boolean bDebug = false;
	private static boolean mDidInit = false;
	private static boolean mIsLogined = false;
	private static String mToken = "";
	private static String mChannelUID = "";
	private static String mChannelUserName = "";

	private static String mPackageName = "";

	/**
	 * Filled from getDeclaredMethods, so it holds names declared in UserSh itself, private ones
	 * included, and no inherited names; the set removes overloads that share a name.
	 */
	private static Set<String> mDeclaredMethods = new LinkedHashSet<String>();

	// 构造方法
	public UserSh(Context context) {
		// The cast requires an Activity; the same object is later passed to showUserAgrement and
		// sdkInit.
		mContext = (Activity) context;
		mSh = this;
		// Registering as a PluginListener is what routes the on* lifecycle methods below to the
		// SDK.
		PluginWrapper.addListener(this);

		mPackageName = context.getApplicationInfo().packageName;

		LogD("UserSh constructor");
		try {
			Method[] methods = getClass().getDeclaredMethods();
			for (Method method : methods) {
				mDeclaredMethods.add(method.getName());
			}

			// Any exception from initSDK is only printed, leaving mDidInit false so later login()
			// calls do nothing.
			initSDK();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected static void LogD(String msg) {
		Log.d(LOG_TAG, msg);
	}

	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	/**
	 * initSDK
	 */
	private void initSDK() {

		SHGameSDK.getInstance().setSdkListener(new SHGameListener() {
			/**
			 * 初始化结果回调
			 */
			@Override
			public void onInit() {
				LogD("----------------sdk初始化成功：");
				mDidInit = true;

				// Login starts automatically once init succeeds, so the game need not call login()
				// itself.
				login();
			}

			/**
			 * 登陆结果回调
			 */
			@Override
			public void onLoginResult(final SDKToken token) {
				LogD("--------------登录成功-------------");
				LogD("登录成功返回数据：" + "id = " + token.getUserID());
				LogD("--------------登录成功-------------");

				mIsLogined = true;
				mToken = token.getToken();
				mChannelUID = token.getUserID();

				// Action code 2 is the same code login() sends when already logged in, so both
				// paths look alike to the receiver.
				UserWrapper.onActionResult(mSh, 2, "User login succeed");
			}

			/**
			 * 切换账号结果回调
			 */
			@Override
			public void onLogout() {
				LogD("--------------切换用户开始-------------");
				// The token and user id are kept, but getAccessToken and getSessionID return ""
				// while this flag is false.
				mIsLogined = false;

				UserWrapper.onActionResult(mSh, 4, "用户切换账号");

				LogD("--------------切换用户结束-------------");
			}

			/**
			 * 防沉迷认证结果回调
			 */
			@Override
			public void onIDVerification(boolean check, int code) {
			}

			/**
			 * 支付结果回调
			 */
			@Override
			public void onPayResult(String code) {
				LogD("--------------支付成功-------------");

				// The success path reports status 0 with a fixed message; the code argument from
				// the SDK is not forwarded.
				IAPWrapper.onPayResult("org.cocos2dx.plugin.IAPSh",
						0, "支付成功");
			}

			/**
			 * sdk返回数据
			 * @code 状态码：-10 未初始化或初始化失败，-30 登录失败，-50 支付失败
			 * @msg  信息
			 */
			@Override
			public void onResult(int code, final String msg) {
				LogD("----------------sdk返回结果：" + msg);
				if (code == SHGameCode.CODE_INIT_FAIL) {
					// Clearing the flag makes every later login() call log and return without
					// contacting the SDK.
					mDidInit = false;
				} else if (code == SHGameCode.CODE_LOGIN_FAIL) {
					mIsLogined = false;

					UserWrapper.onActionResult(mSh, 3, "登录失败" + msg);
				} else if (code == SHGameCode.CODE_PAY_FAIL) {
					LogD("--------------支付失败-------------");

					// Pay failures report status 1 with the SDK's message, under the same plugin
					// class name as the success path.
					IAPWrapper.onPayResult("org.cocos2dx.plugin.IAPSh",
							1, msg);
				}
			}

			/**
			 * 退出结果回调
			 */
			@Override
			public void onExit() {
				// 游戏退出
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});

		// The agreement dialog gates the whole flow: sdkInit runs only from onAgree, and refusing
		// ends the process.
		SHGameSDK.getInstance().showUserAgrement(mContext,
				new ZW2UserAgrementCallback() {

					@Override
					public void onDisAgree() { // DisAgree隐私协议拒绝
						LogD("--------------隐私协议拒绝-------------");
						// 游戏退出
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}

					@Override
					public void onAgree() { // Agree 隐私协议同意
						LogD("--------------隐私协议同意-------------");

						LogD("--------------开始sdk初始化-------------");
						SHGameSDK.getInstance().sdkInit(mContext);
					}
				});
	}

	/**
	 * Reads the stream in 1024-byte chunks until read returns -1, then closes it; the stream is
	 * not closed if a read throws.
	 */
	private byte[] readDataFrom(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		is.close();
		return bos.toByteArray();
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("initDeveloperInfo invoked " + cpInfo.toString());
	}

	/**
	 * 退出游戏
	 */
	public void exitGame() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LogD("sdk开始退出");
				SHGameSDK.getInstance().sdkExit();
			}
		});
	}

	/**
	 * token
	 */
	@Override
	public String getAccessToken() {
		// Returns "" while logged out rather than the last stored token.
		return isLogined() ? mToken : "";
	}

	/**
	 * 获取公告
	 */
	public String getAnnounce(String url) {
		String result = "";
		String TAG = "getAnnounce";
		if (TextUtils.isEmpty(url)) {
			LogD(TAG + " fail url empty");
			return result;
		}
		LogD(TAG + ": " + url);
		// Runs synchronously on the caller's thread and can block for up to the 10 s connect plus
		// 15 s read timeouts.
		HttpURLConnection conn = null;
		try {
			URL getUrl = new URL(url);
			conn = (HttpURLConnection) getUrl.openConnection();
			// 定义建立连接的请求头
			conn.setRequestProperty("Accept-Encoding", "identity");
			// 定义读取连接超时
			conn.setConnectTimeout(10000);
			// 定义服务器数据返回超时时间
			conn.setReadTimeout(15000);
			conn.setRequestMethod("GET");
			// 正式发送请求
			conn.connect();
			// 获取请求成功后的状态码
			int code = conn.getResponseCode();
			// 判断状态码
			if (HttpURLConnection.HTTP_OK == code) {
				InputStream is = conn.getInputStream();
				byte[] data = readDataFrom(is);
				String data_str = new String(data, "UTF-8");
				JSONObject jData = new JSONObject(data_str);
				// Only the "content" field of the JSON body is returned; a body that is not a JSON
				// object throws and falls to the catch block.
				result = jData.optString("content");
				LogD(TAG + ": succes:" + data_str);
			} else {
				LogD(TAG + ": fail code:" + code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the caller receives the exception's text in place of announcement
			// content; a non-200 status instead leaves "".
			result = e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * channelID
	 */
	public String getChannelID() {
		// create: com.xxx.xxx
		// channelid: android.com.xxx.xxx
		return "android." + mPackageName;
	}

	@Override
	public String getPluginVersion() {
		return "";
	}

	@Override
	public String getSDKVersion() {
		return "";
	}

	/**
	 * session
	 */
	@Override
	public String getSessionID() {
		return isLogined() ? mChannelUID : "";
	}

	@Override
	public boolean isLogined() {
		return mIsLogined;
	}

	/**
	 * 判断方法是否实现了
	 */
	@Override
	public boolean isSupportFunction(String methodName) {
		// For example "login" and "getAnnounce" are true, and so are private helpers such as
		// "readDataFrom"; inherited names are false.
		return mDeclaredMethods.contains(methodName);
	}

	/**
	 * 登陆
	 */
	@Override
	public void login() {
		LogD("开始登陆");
		// sdk未初始化或初始化失败
		if (!mDidInit) {
			LogD("没有初始化或初始化失败");
		} else if (isLogined()) {
			LogD("已登陆");

			UserWrapper.onActionResult(mSh, 2, "Already logined!");
		} else {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					LogD("sdk开始登陆");
					SHGameSDK.getInstance().sdkLogin();
				}
			});

		}
	}

	@Override
	public void logout() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LogD("sdk登出");
				SHGameSDK.getInstance().sdkLogout();
			}
		});
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		LogD("--------------执行SHGameSDK sdkonActivityResult-------------");
		SHGameSDK.getInstance().sdkonActivityResult(requestCode, resultCode,
				data);
		// Always reports the result as handled after forwarding it to the SDK.
		return true;
	}

	@Override
	public void onDestroy() {
		// 退出Activity执行
		LogD("--------------执行SHGameSDK sdkonDestroy-------------");
		SHGameSDK.getInstance().sdkonDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		LogD("--------------执行SHGameSDK sdkonNewIntent-------------");
		SHGameSDK.getInstance().sdkonNewIntent(intent);
	}

	@Override
	public void onPause() {
		LogD("--------------执行SHGameSDK sdkonPause 2-------------");
		SHGameSDK.getInstance().sdkonPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		LogD("--------------执行SHGameSDK onRequestPermissionsResult-------------");
		SHGameSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onRestart() {
		LogD("--------------执行SHGameSDK sdkonRestart-------------");
		SHGameSDK.getInstance().sdkonRestart();
	}

	@Override
	public void onResume() {
		LogD("--------------执行SHGameSDK sdkonResume-------------");
		SHGameSDK.getInstance().sdkonResume();
	}

	@Override
	public void onStart() {
		LogD("--------------执行SHGameSDK sdkonStart-------------");
		SHGameSDK.getInstance().sdkonStart();
	}

	@Override
	public void onStop() {
		// 停止Activity执行
		LogD("--------------执行SHGameSDK sdkonStop-------------");
		SHGameSDK.getInstance().sdkonStop();
	}

	@Override
	public void setDebugMode(boolean debug) {
		bDebug = debug;
	}
}
