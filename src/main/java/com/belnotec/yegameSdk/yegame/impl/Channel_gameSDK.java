/*
 * Connects the game framework to the Meldelin plugin SDK. init takes the app id and key from
 * manifest meta-data, falling back to the merged values held by chinaImpl's SDK. It then loads the
 * plugin, installs a listener that turns plugin callbacks into chinaImpl results, and registers
 * the lifecycle adapter. The plugin itself starts only after the OAID request reports back. Other
 * calls go almost directly to MeldelinSdkApi, and the phone helpers turn the plugin's JSON replies
 * into message codes. init must run first with an Activity, since later steps cast the stored
 * context to Activity.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.belnotec.yegameSdk.yegame.ActivityCallbackAdapter;
import com.belnotec.yegameSdk.yegame.ISDK;
import com.meldelin.plugin_core.utils.SDKTools;
import com.belnotec.yegameSdk.yegame.chinaImpl;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ReturnCode;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.meldelin.plugin_common_classes.LoginResult;
import com.meldelin.plugin_common_classes.callback.ZwExitCallback;
import com.meldelin.plugin_common_classes.listener.ChannelListener;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.listener.OaidInitCallBack;

import org.json.JSONObject;

/**
 * Adapts the Meldelin plugin SDK to ISDK as a lazily created singleton. Plugin results go back
 * through chinaImpl, and activity lifecycle events reach the plugin through
 * mActivityCallbackAdapter.
 */
public class Channel_gameSDK implements ISDK {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static Channel_gameSDK instance = null;

	/**
	 * Set by init and cast to Activity by exit, so init must have received an Activity before exit
	 * is called.
	 */
	private Context ctx;
	/**
	 * Empty until init fills it from meta-data or the merged fallback; passed to sdkInit together
	 * with mAppKey.
	 */
	private String mAppid = "";
	private String mAppKey = "";
	/**
	 * Set by each onLoginResult callback and used here only for logging.
	 */
	private String mUid;
	private String mUsername;
	/**
	 * Holds the params of the most recent pay call.
	 */
	private PayParams mPayParams;
	/**
	 * Makes sure sdkImpl.onInit fires once, even if the plugin reports onInit more than once.
	 */
	private boolean isInit=false;
	/**
	 * Set true just before the OAID request and back to false in its callback.
	 */
	private boolean isOaidIniting=false;
	/**
	 * Each override calls super and then passes the event to the plugin. The adapter is registered
	 * with chinaImpl in init, so events reach the plugin only after init.
	 */
	ActivityCallbackAdapter mActivityCallbackAdapter = new ActivityCallbackAdapter() {
		@Override
		public void onCreate() {
			super.onCreate();
		}

		@Override
		public void onCreate(Activity activity) {
			super.onCreate();
			LogUtil.d("Channel:onCreate");
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			MeldelinSdkApi.sdkonActivityResult(requestCode, resultCode, data);
		}

		@Override
		public void onPause() {
			super.onPause();
			MeldelinSdkApi.sdkonPause();
		}

		@Override
		public void onResume() {
			super.onResume();
			MeldelinSdkApi.sdkonResume();
		}

		@Override
		public void onStop() {
			super.onStop();
			MeldelinSdkApi.sdkonStop();
		}

		@Override
		public void onStart() {
			super.onStart();
			MeldelinSdkApi.sdkonStart();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			MeldelinSdkApi.sdkonDestroy();
		}

		@Override
		public void onRestart() {
			super.onRestart();
			MeldelinSdkApi.sdkonRestart();
		}

		@Override
		public void onNewIntent(Intent newIntent) {
			super.onNewIntent(newIntent);
			MeldelinSdkApi.sdkonNewIntent(newIntent);
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			MeldelinSdkApi.sdkonConfigurationChanged(newConfig);
		}

	};

	private chinaImpl sdkImpl = null;

	/**
	 * chinaImpl receives every result the plugin listener produces.
	 */
	private Channel_gameSDK() {
		sdkImpl = chinaImpl.getInstance();
	}

	public static Channel_gameSDK getInstance() {
		if (instance == null) {
			instance = new Channel_gameSDK();
		}
		return instance;
	}

	@Override
	public void init(Context context) {
		LogUtil.i( "channel platform init");
		ctx = context;
		// A non-empty meta-data value wins. For example, a missing or empty SH_APPID makes mAppid
		// come from getMergeAppId().
		String yyappid=SDKTools.getMetaData(context,"SH_APPID");
		String yyappkey=SDKTools.getMetaData(context,"SH_APPKEY");
		if(!TextUtils.isEmpty(yyappid)){
			mAppid=yyappid;
		}
		else {
			mAppid = sdkImpl.getSdk().getMergeAppId();
		}
		if(!TextUtils.isEmpty(yyappkey)){
			mAppKey=yyappkey;
		}
		else {
			mAppKey = sdkImpl.getSdk().getMergeAppKey();
		}
		// The plugin is loaded before the listener is set and before any plugin init call.
		MeldelinSdkApi.loadPluginApk(context);
		MeldelinSdkApi.setSdkListener(new ChannelListener() {
			@Override
			public void onResult(int code, String msg) {
				LogUtil.i( "Channel_gameSDK onResult callback" + code);
				// Only -1, -2 and -3 are mapped, to init, login and pay failure; any other code is
				// dropped without a report.
				switch (code) {
				case -1:
					sdkImpl.onResult(ReturnCode.CODE_INIT_FAIL, msg);
					break;
				case -2:
					sdkImpl.onResult(ReturnCode.CODE_LOGIN_FAIL, msg);
					break;
				case -3:
					sdkImpl.onResult(ReturnCode.CODE_PAY_FAIL, msg);
					break;
				default:
					break;
				}
			}

			/**
			 * SDK初始化完成，结果
			 */
			@Override
			public void onInit() {
				LogUtil.d("onInit");
				// gameUrl is refreshed on every onInit, even the repeated ones that the isInit
				// guard blocks.
				sdkImpl.getSdk().gameUrl = MeldelinSdkApi.getGameUrl();
				
				if(!isInit) {
					sdkImpl.onInit();
					isInit=true;
					LogUtil.d("初始化成功!!");
				}
			}

			@Override
			public void onLoginResult(LoginResult loginResult) {
				mUid = loginResult.getUid();
				mUsername = loginResult.getUser_name();
				LogUtil.i("Channel_gameSDK onLoginResult" + mUid + mUsername);
				// The shared userID is overwritten only when the plugin reports a non-empty id;
				// otherwise the previous value stays.
				if (!TextUtils.isEmpty(MeldelinSdkApi.getUserID())) {
					LogUtil.i("MeldelinSdkApi.getUserID():" + MeldelinSdkApi.getUserID());
					chinaImpl.getInstance().getSdk().userID = MeldelinSdkApi.getUserID();
				}
				sdkImpl.onLoginResult(loginResult.getExtension());
			}

			@Override
			public void onLogout() {
				LogUtil.i( "Channel_gameSDK logout callback");
				sdkImpl.onLogout();
				// After reporting the logout, the login flow is opened again at once.
				login();
			}

			@Override
			public void onPayResult(String orderId) {
				// The same orderId is reported both as a pay result and as a pay notification.
				sdkImpl.onPayResult(orderId);
				sdkImpl.onPayNotify(orderId);
			}

			@Override
			public void onEnterGameResult() {

			}

			@Override
			public void onIDVerification(boolean isAdult, int age) {
				LogUtil.e("onIDVerification......" + isAdult + " age = " + age);
			}
		});
		sdkImpl.setActivityCallback(mActivityCallbackAdapter);

		isOaidIniting=true;
		// sdkInit waits for the OAID callback and then runs on the main thread. The context is
		// cast to Activity there, so a non-Activity context fails at that point.
		MeldelinSdkApi.initOaid(context, new OaidInitCallBack() {
			@Override
			public void onInit(String oaid) {
				isOaidIniting=false;
				sdkImpl.getSdk().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						MeldelinSdkApi.sdkInit((Activity)context, mAppid, mAppKey);
					}
				});

			}
		});
	}

	@Override
	public void login() {

		MeldelinSdkApi.sdkLogin();
	}

	public int getTrueNameAge(){
		return MeldelinSdkApi.getTrueNameAge();
	}

	public boolean getBindPhoneState(){
		// Only a state of 1 counts as bound; any other value returns false.
		int phoneState = MeldelinSdkApi.getPhoneState();
		boolean isBind = false;
		if(phoneState == 1){
			isBind = true;
		}
		//1:代表绑定成功
		return isBind;
	}
	public void sendCode(String phone){
		 // The plugin call returns its JSON reply directly, and the outcome is posted through
		 // handlerMessageOnUIThread.
		 String response = MeldelinSdkApi.sendCode(phone);
		 // Starting at 0 means a response that fails to parse, or has no "state" or no "code", is
		 // reported as a failure (0) with an empty msg.
		 int stateCode =0;
		 String msg="";
		 try{
			 JSONObject jsonObject = new JSONObject(response);
			 JSONObject state = jsonObject.optJSONObject("state");
			 if(state!=null){
				 stateCode= state.optInt("code",0);
				 msg= state.optString("msg", "");
			 }
			 }catch(Exception je){
			 }finally{
			 // code 1 is reported to the game as message 2
			 if(stateCode==1){
				 sdkImpl.getSdk().handlerMessageOnUIThread(ReturnCode.CODE_GET_PHONE_CODE_SUCCESS,msg);
			 }else{
				 sdkImpl.getSdk().handlerMessageOnUIThread(stateCode,msg);
			 }
		 }
	}
	public void bindPhone(String phone,String code){
		String response = MeldelinSdkApi.bindPhone(phone,code);
		// Starting at 2 means an unparseable reply, or one with no "state" object, posts 2 with an
		// empty msg, while a "state" with no "code" posts 0.
		int stateCode =2;
		String msg="";
		try{
			JSONObject jsonObject = new JSONObject(response);
			JSONObject state = jsonObject.optJSONObject("state");
			if(state!=null){
				stateCode= state.optInt("code",0);
				msg= state.optString("msg", "");
			}
		}catch(Exception je){

		}finally{
			// code 1 is reported to the game as message 3
			if(stateCode==1){
				sdkImpl.getSdk().handlerMessageOnUIThread(ReturnCode.CODE_BIND_PHONE_SUCCESS,msg);
			}else{
				sdkImpl.getSdk().handlerMessageOnUIThread(stateCode,msg);
			}
		}
	}


	@Override
	public void onCpLoginRsp(String loginRsp) {
		MeldelinSdkApi.sdkOnCpLoginRsp(loginRsp);
	}


	@Override
	public void loginCustom(String customData) {

	}

	@Override
	public void logout() {
		LogUtil.i( "logout");
		MeldelinSdkApi.sdkLogout();
	}

	@Override
	public void pay(PayParams payParams) {
		// A buyNum of 0 is changed to 1 in the caller's own params. The price string is buyNum
		// times price; for example, 3 and 6 give "18" when both are integers.
		if (payParams.getBuyNum() == 0) {
			payParams.setBuyNum(1);
		}
		String price = "" + payParams.getBuyNum() * payParams.getPrice();
		String serverName = payParams.getServerName();
		String serverID = "" + payParams.getServerID();
		String roleName = payParams.getRoleName();
		String roleID = payParams.getRoleID();
		String roleLevel = "" + payParams.getRoleLevel();
		String goodsName = payParams.getProductName();
		String goodsID = payParams.getProductID();
		String cpOrder = payParams.getOrderID();
		String extendstr = payParams.getExtension();
		mPayParams = payParams;
		MeldelinSdkApi.sdkPay(price, serverName, serverID, roleName, roleID, roleLevel, goodsName, goodsID, cpOrder,
				extendstr, payParams.getPayNotifyUrl());
	}

	@Override
	public void submitExtendData(UserExtraData userExtraData) {
		// Numeric fields are turned into strings with "" +, and role creation time and ZS level go
		// as the last two arguments.
		String type = "" + userExtraData.getDataType();
		String serverID = "" + userExtraData.getServerID();
		String serverName = userExtraData.getServerName();
		String roleID = userExtraData.getRoleID();
		String roleName = userExtraData.getRoleName();
		String roleLevel = userExtraData.getRoleLevel();
		String payLevel = userExtraData.getPayLevel();
		String extension = userExtraData.getExtension();
		MeldelinSdkApi.sdkSubExtraData(type, serverID, serverName, roleID, roleName, roleLevel, payLevel, extension,
				"" + userExtraData.getRoleCTime(), "" + userExtraData.getRoleZsLevel());
	}

	@Override
	public void showAccountCenter() {

	}

	@Override
	public void postGiftCode(String code) {

	}

	@Override
	public void switchLogin() {
		// Logs out first and then starts a new login.
		MeldelinSdkApi.sdkLogout();
		MeldelinSdkApi.sdkLogin();
	}

	@Override
	public void share(ShareParams shareParams) {
		Log.e("share", "分享功能未开放");
	}

	@Override
	public void realNameRegister() {
		LogUtil.i( "channel realNameRegister");
	}

	@Override
	public void queryAntiAddiction() {
	}

	@Override
	public void exit() {
		// The plugin runs its exit flow. onExitGame tears the plugin down and tells chinaImpl,
		// while onContinue does nothing and the game keeps running.
		MeldelinSdkApi.sdkExit((Activity) ctx, new ZwExitCallback() {
			@Override
			public void onExitGame() {
				// 退出游戏SDK清理相关数据资源
				MeldelinSdkApi.sdkonDestroy();
				LogUtil.d("游戏退出2");
				sdkImpl.onExit();
			}

			@Override
			public void onContinue() {
				// 继续游戏
			}
		});
	}

	/**
	 * Not an ISDK override; Channel_gameUser passes permission results here, and they go on to the
	 * plugin.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.i("gameSDKbg", "Channel_gameSDK onRequestPermissionsResult");
		MeldelinSdkApi.sdkOnRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
