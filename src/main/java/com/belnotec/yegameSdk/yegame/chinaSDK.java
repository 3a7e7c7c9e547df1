/*
 * Acts as a single shared entry point between a game and the channel user and pay plugins
 * (plgUser, plgPay), with SDKVerify doing the server-side order, login-auth and data-report steps.
 * The expected order of calls is as follows. First, onAppAttachBaseContext loads the configuration
 * and initializes both plugins with the configured channel. Next, init(Activity) stores the
 * activity and starts channel initialization. The plugins then report back through onInit,
 * onLoginResult, onLogout, onPayResult and onResult, which update the isInited and isLogined flags
 * and the token, then forward the event to the game's listener. login, logout and pay require
 * isInited; submitExtraData requires isLogined. Plugin work and UI are posted to the main thread.
 */
package com.belnotec.yegameSdk.yegame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belnotec.yegameSdk.yegame.listener.MessageListener;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ReturnCode;
import com.belnotec.yegameSdk.yegame.param.SDKParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.plugin.plgPay;
import com.belnotec.yegameSdk.yegame.plugin.plgUser;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.belnotec.yegameSdk.yegame.verify.SDKVerify;
import com.meldelin.plugin_core.utils.SDKTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class chinaSDK {
    /**
     * Starts as the generic init message. It is replaced by the network-failure text in init, or
     * by any message passed to onResult with CODE_INIT_FAIL. logout and pay report it while the
     * SDK is not initialized.
     */
    String errMsg;
    public String gameUrl;
    /**
     * Starts as "0" and is overwritten by onAuthResult with the token's chnExt value (possibly "")
     * or by setSdkUserID.
     */
    private String sdkUserID = "0";
    // 登录成功后，userid为sdk返回的userid
    public String userID = "0";
    private SDKParams developInfo;
    /**
     * Holds only the listener from the most recent sendCode or bindPhone call.
     * handlerMessageOnUIThread delivers to whichever listener is stored when its runnable runs.
     */
    public MessageListener mMessageListener;

    private final int defaultSdkChannelID = 0;// 默认通道号0
    /**
     * Set only by a successful onAuthResult, together with isLogined. login re-delivers it and
     * submitExtraData reads the user ID and name from it.
     */
    private SDKToken tokenData = null;

    /**
     * Becomes true only in onInit. It is cleared by onResult with CODE_INIT_FAIL.
     */
    private boolean isInited = false;
    /**
     * Becomes true only in onAuthResult. It is cleared by onLogout, onExit and onIDVerification.
     */
    private boolean isLogined = false;
    private String mergeAppId;
    private String mergeAppKey;
    private String mergeChannel;
    /**
     * Reads MERGE_CHANNEL as an int, while setMergeParams reads the same key as a string into
     * mergeChannel.
     */
    private int sdkChannelID = 0;// 从配置的MERGE_CHANNEL读取，默认为0
    private static chinaSDK instance = null;
    /**
     * Holds at most one entry, because setSDKListener adds only into an empty list.
     */
    private List<IListener> listeners;// 用于接收游戏事件的监听
    private List<IActivityCallback> activityCallbacks;

    /**
     * Bound to the main looper at construction, so runOnMainThread can be called from any thread.
     */
    private Handler mainThreadHandler;

    /**
     * Creates the instance lazily on the first call. Every later call returns that same object.
     */
    public static chinaSDK getInstance() {
        if (chinaSDK.instance == null) {
            chinaSDK.instance = new chinaSDK();
        }
        return chinaSDK.instance;
    }

    private chinaSDK() {
        errMsg = "初始化错误";
        mainThreadHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<IListener>();
        activityCallbacks = new ArrayList<IActivityCallback>(1);
    }

    public SDKParams getSDKParams() {
        return this.developInfo;
    }

    public String getMergeAppId() {
        return this.mergeAppId;
    }

    public String getMergeAppKey() {
        return this.mergeAppKey;
    }

    public String getMergeChannel() {
        return this.mergeChannel;
    }

    /**
     * mergeChannel falls back to "0" until developInfo has been loaded. Call this after
     * onAppAttachBaseContext to pick up the configured MERGE_CHANNEL.
     */
    public void setMergeParams(String mergeAppId, String mergeAppKey) {
        this.mergeAppId = mergeAppId;
        this.mergeAppKey = mergeAppKey;
        this.mergeChannel = (this.developInfo != null)
                && (this.developInfo.contains("MERGE_CHANNEL")) ? this.developInfo
                .getString("MERGE_CHANNEL") : "0";
    }

    /**
     * Returns "" when the configuration is not loaded or has no SDK_VERSION_CODE key.
     */
    public String getSDKVersionCode() {
        return (this.developInfo != null)
                && (this.developInfo.contains("SDK_VERSION_CODE")) ? this.developInfo
                .getString("SDK_VERSION_CODE") : "";
    }

    /**
     * Only the value "true" (in any letter case) enables the splash. A missing key, an unloaded
     * configuration or any other value gives false.
     */
    public boolean isSDKShowSplash() {
        if ((this.developInfo != null)
                && (this.developInfo.contains("SDK_SHOW_SPLASH"))) {
            String show = this.developInfo.getString("SDK_SHOW_SPLASH");
            return "true".equalsIgnoreCase(show);
        }
        return false;
    }

    /**
     * 设置监听器，用于接收sdk的事件
     *
     * @param listener
     */
    public void setSDKListener(IListener listener) {
        // Only the first non-null listener is kept. Later calls are ignored even with a different
        // listener, so the listener cannot be replaced once set.
        if ((!this.listeners.contains(listener)) && (this.listeners.size() == 0) && (listener != null)) {
            this.listeners.add(listener);
        }
    }

    /**
     * 设置Activity生命周期回调
     *
     * @param callback
     */
    public void setActivityCallback(IActivityCallback callback) {
        // Same rule as setSDKListener: the first non-null callback stays registered and later ones
        // are ignored.
        if ((!this.activityCallbacks.contains(callback))
                && (this.activityCallbacks.size() == 0)
                && (callback != null)) {
            this.activityCallbacks.add(callback);
        }
    }

    public String getSDKUserID() {
        return this.sdkUserID;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public SDKToken getUToken() {
        return this.tokenData;
    }

    /**
     * Must run before init and before any plugin use. developInfo is dereferenced right away, so
     * getSDKParams must return a loaded object here. The channel ID read from it picks the user
     * and pay plugin implementations.
     */
    public void onAppAttachBaseContext(Context context) {
        PluginFactory.getInstance().loadPluginInfo(context);
        this.developInfo = PluginFactory.getInstance().getSDKParams(context);
        this.sdkChannelID = this.developInfo.getInt("MERGE_CHANNEL");
        initPlg(this.sdkChannelID);
    }

    private Activity mContext;

    public void init(Activity context) {
        // Keeps a single game activity. A different activity passed in later finishes the previous
        // one and takes its place.
        if ((this.mContext != null) && (!this.mContext.equals(context))) {
            Log.d("gameSDKbg", "Warning!Reduplicate game activity was detected.Activity will finish immediately!");
            this.mContext.finish();
        }
        this.mContext = context;
        // Schedules the delayed lifecycle onCreate for the activity callback before the network
        // check, so it runs whether or not initialization starts.
        onCreate(this.mContext);
        LogUtil.setDebugMode(context);
        // When there is no network, initSDK is skipped and CODE_INIT_FAIL is reported. isInited
        // then stays false, so login is ignored and logout and pay report the error.
        if (SDKTools.isNetworkAvailable(context))
            initSDK();
        else {
            this.errMsg = "网络连接失败";
            onResult(ReturnCode.CODE_INIT_FAIL, this.errMsg);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void initSDK() {
        SDKVerify.platformInit();
        // Initialization completes asynchronously. isInited is set only when the channel calls
        // back onInit.
        plgUser.getInstance().channelInit(mContext);
    }

    private String channelInfo;

    public String getChannelInfo() {
        return this.channelInfo;
    }

    private void initPlg(int sdkChannelID) {
        // Exceptions are printed and swallowed. If the user plugin init throws, the pay plugin
        // init is skipped as well.
        try {
            plgUser.getInstance().init(sdkChannelID);
            plgPay.getInstance().init(sdkChannelID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在主线程执行
     */
    public void runOnMainThread(Runnable runner) {
        // Always posts, even when already on the main thread, so the runner executes on a later
        // loop pass rather than inline.
        if (this.mainThreadHandler != null) {
            this.mainThreadHandler.post(runner);
        } else if (this.mContext != null) {
            this.mContext.runOnUiThread(runner);
        }
    }

    /**
     * 登陆入口
     */
    public void login() {
        // Does nothing at all when not initialized, unlike logout and pay, which report the init
        // error.
        if (this.isInited) {
            if (this.isLogined) {
                LogUtil.i("islogined");
                // Already logged in: the cached token goes straight back to the listener on the
                // caller's thread without contacting the plugin.
                for (IListener listener : this.listeners) {
                    listener.onLoginResult(this.tokenData);
                }
            } else {
                doLogin();
            }
        }
    }

    /**
     * 登陆,内部调用
     */
    private void doLogin() {
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                plgUser.getInstance().login();
            }
        });
    }

    /**
     * 注销
     */
    public void logout() {
        if (!this.isInited) {
            onResult(ReturnCode.CODE_INIT_FAIL, this.errMsg);
        } else {
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    plgUser.getInstance().logout();

                }
            });
        }
    }


    /**
     * 支付
     *
     * @param payParams
     */
    public void pay(PayParams payParams, boolean getOrder) {
        // Only init is checked here, not login. The order is built through SDKVerify before the
        // plugin gets it; a failed order (null) has been reported and goes no further.
        if (!this.isInited) {
            onResult(ReturnCode.CODE_INIT_FAIL, this.errMsg);
        } else {
            if (!TextUtils.isEmpty(getInstance().getUserID()))
                LogUtil.i("chinaSDK.getInstance().getUserID():"
                        + getInstance().getUserID());
            PayParams params = SDKVerify.order(payParams);
            if (params != null)
                switchPay(params);
        }
    }

    /**
     * 切换支付模式
     *
     */
    private void switchPay(PayParams params) {
        // Only one pay mode exists, so every order goes to the plugin pay path.
        doPlgPay(params);
    }



    /**
     * 真正进入支付入口
     *
     */
    private void doPlgPay(final PayParams payParams) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("payParams::" + payParams);
                plgPay.getInstance().pay(payParams);
            }
        });
    }


    /**
     * 分享
     *
     * @param params
     */
    public void share(ShareParams params) {
    }

    /**
     * 实名认证
     */
    public void realName() {
    }

    public Activity getContext() {
        return this.mContext;
    }

    /**
     * CODE_INIT_FAIL also clears isInited and stores the message, so later logout and pay calls
     * report the same text. Other codes are only forwarded to the listener.
     */
    public void onResult(int code, String msg) {
        if (code == ReturnCode.CODE_INIT_FAIL) {
            this.isInited = false;
            this.errMsg = msg;
            LogUtil.e("init faile!!!" + this.errMsg);
        }
        for (IListener listener : this.listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 上报用户数据
     *
     * @param extraData
     */
    public void submitExtraData(UserExtraData extraData) {
        if (!this.isLogined) {
            onResult(ReturnCode.CODE_NO_LOGIN, "用户未登录");
        } else {
            // isLogined is set only together with tokenData in onAuthResult, so tokenData is
            // non-null on this branch.
            if (!TextUtils.isEmpty(getInstance().getUserID())) {
                LogUtil.i("chinaSDK.getInstance().getUserID():"
                        + getInstance().getUserID());
            }
            // The game's own user ID and name are replaced by the authenticated values before
            // reporting.
            extraData.setUserID(this.tokenData.getUserID());
            extraData.setUserName(this.tokenData.getUsername());
            final UserExtraData tmp = extraData;
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    // The server report runs first, then the plugin receives the same object, both
                    // on the main thread.
                    SDKVerify.submitExtraData(tmp);
                    plgUser.getInstance().submitExtraData(tmp);
                }
            });
        }
    }


    /**
     * 支付结果通知，不用做任何处理
     *
     * @param notifyParams
     */
    public void onPayNotify(String notifyParams) {
    }

    public void postGiftCode(String giftCode) {
    }

    /**
     * 防沉迷查询
     */
    public void queryAntiAddiction() {
    }

    /**
     * Returns the token from the latest login attempt, successful or not. getUToken returns only
     * the last successful one.
     */
    public SDKToken getToken() {
        return this.token;
    }

    SDKToken token;

    /**
     * Passes the plugin's login data to SDKVerify.loginAuth and parses the reply as JSON with a
     * data object. uid and sid are required, since getString throws if they are missing; user_name
     * and chnExt default to "". For example, {"data":{"uid":"u1","sid":"s1"}} gives user ID u1,
     * bgToken s1, and an empty name and sdk user ID.
     */
    public void onLoginResult(String tokenData) {
        String data = SDKVerify.loginAuth(tokenData);
        try {
            // The token is created before parsing, so onAuthResult always receives an object. If
            // parsing throws, setSuc(true) is not reached and only the fields set before the
            // failure are filled.
            this.token = new SDKToken();
            JSONObject rootJson = new JSONObject(data);
            JSONObject dataJson = rootJson.getJSONObject("data");
            String uid = dataJson.getString("uid");
            String sid = dataJson.getString("sid");
            String username = dataJson.optString("user_name", "");
            String sdkUserID = dataJson.optString("chnExt", "");
            this.token.setSuc(true);
            this.token.setbgToken(sid);
            this.token.setUserID(uid);
            this.token.setUsername(username);
            this.token.setSdkUserID(sdkUserID);
        } catch (Exception e) {
        }
        // Uses mContext directly, so init must have stored an activity before the plugin reports a
        // login.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onAuthResult(token);
            }
        });
    }

    private void onAuthResult(SDKToken token) {
        // On failure only a toast is shown. The listener is not told, and the previous login state
        // is kept.
        if (token.isSuc()) {
            this.sdkUserID = token.getSdkUserID();
            this.userID = token.getUserID();
            this.tokenData = token;
            this.isLogined = true;
            for (IListener listener : this.listeners) {
                LogUtil.e("logincallback to cp");
                listener.onLoginResult(token);
            }
        } else
            showToast("登录失败!");
    }

    /**
     * 退出登录
     */
    public void onLogout() {
        // The listener is notified before isLogined is cleared, so it still sees a logged-in state
        // during the callback. tokenData is left as it was.
        for (IListener listener : this.listeners) {
            LogUtil.e("logoutcallback to cp");
            listener.onLogout();
        }
        this.isLogined = false;
    }

    public void onInit() {
        // The flag is set before notifying, so the listener may call login from inside onInit.
        this.isInited = true;
        for (IListener listener : this.listeners) {
            listener.onInit();
            LogUtil.e("init success!!!");
        }
    }

    public void onPayResult(String openid) {
        // The toast is queued to the main thread and the listener is called directly on the
        // current thread.
        showToast("充值成功");
        for (IListener listener : this.listeners) {
            listener.onPayResult(openid);
        }
    }

    public void onExit() {
        // Unlike onLogout, the login flag is cleared before the listener is notified.
        this.isLogined = false;
        LogUtil.d("游戏退出onExit");
        for (IListener listener : this.listeners) {
            LogUtil.d("游戏退出listeners");
            listener.onExit();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                LogUtil.e("onActivityResult");
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called on a thread with
     * a looper. The callback receives onCreate 800 ms later. onStart, onStop and the other methods
     * that are not delayed can therefore reach it first.
     */
    public void onCreate(final Activity activity) {
        Log.e("gameSDKbg", "onCreate" + activity);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (chinaSDK.this.activityCallbacks != null) {
                    for (IActivityCallback callback : chinaSDK.this.activityCallbacks) {
                        LogUtil.e("onCreate");
                        callback.onCreate(activity);
                    }
                }
            }
        }, 800L);
    }

    /**
     * Forwarded at once, unlike the overload that takes an Activity, which waits 800 ms.
     */
    public void onCreate() {
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                LogUtil.e("onCreate");
                callback.onCreate();
            }
        }
    }

    public void onStart() {
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                LogUtil.e("onStart");
                callback.onStart();
            }
        }
    }

    public void onPause() {
        // Delayed by 800 ms, the same as onCreate and onResume. Posts made one after another on
        // the same looper keep their order.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (chinaSDK.this.activityCallbacks != null) {
                    for (IActivityCallback callback : chinaSDK.this.activityCallbacks) {
                        LogUtil.e("onPause");
                        callback.onPause();
                    }
                }
            }
        }, 800L);
    }

    public void onResume() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (chinaSDK.this.activityCallbacks != null) {
                    for (IActivityCallback callback : chinaSDK.this.activityCallbacks) {
                        LogUtil.e("onResume");
                        callback.onResume();
                    }
                }
            }
        }, 800L);
    }

    public void onNewIntent(Intent newIntent) {
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                LogUtil.e("onNewIntent");
                callback.onNewIntent(newIntent);
            }
        }
    }

    /**
     * Forwarded immediately, so it can arrive before a pause that is still waiting in its 800 ms
     * delay.
     */
    public void onStop() {
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                LogUtil.e("onStop");
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                LogUtil.e("onDestroy");
                callback.onDestroy();
            }
        }
    }

    public void onRestart() {
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : this.activityCallbacks) {
                LogUtil.e("onRestart");
                callback.onRestart();
            }
        }
    }

    /**
     * sdk给出提示语
     *
     * @param msg
     */
    public void showToast(final String msg) {
        // Always logs the message. The toast appears only after init has stored an activity, and
        // it is posted to the main thread so any thread can call this.
        LogUtil.e("" + msg);
        if (this.mContext != null) {
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 权限使用
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        plgUser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * 回调CP认证结果()
     */
    public void onCpLoginRsp(String loginRsp) {
        plgUser.getInstance().onCpLoginRsp(loginRsp);
    }

    /**
     * 获得实名年龄,用于防沉迷的接口
     **/
    public int getTrueNameAge() {
        return plgUser.getInstance().getTrueNameAge();
    }

    /**
     * Clears isLogined before notifying, so the next login call goes through the plugin again
     * instead of returning the cached token.
     */
    public void onIDVerification(boolean isAdult, int age) {
        this.isLogined = false;
        LogUtil.d("onIDVerification");
        for (IListener listener : this.listeners) {
            LogUtil.d("onIDVerification");
            listener.onIDVerification(isAdult, age);
        }
    }


    /**
     * 展示应用协议
     */
    public void showUserAgrement(Activity activity, ZW2UserAgrementCallback zw2UserAgrementCallback) {
        // With no listener registered on SHApplication, nothing is shown and the callback's
        // onAgree runs immediately.
        if (SHApplication.listener != null) {
            SHApplication.listener.showUserAgrement(activity, zw2UserAgrementCallback, false);
        } else {
            zw2UserAgrementCallback.onAgree();
        }
    }

    /**
     * 无协议按钮
     *
     * @param activity
     */
    public void showUserAgrement(Activity activity) {
        // Passes a null callback and the flag true. Nothing happens when no listener is registered
        // on SHApplication.
        if (SHApplication.listener != null) {
            SHApplication.listener.showUserAgrement(activity, null, true);
        }
    }

    /**
     * 检查手机绑定状态
     */
    public boolean checkBindPhoneState() {
        return plgUser.getInstance().getBindPhone();
    }

    /**
     * 给手机发送验证信息
     * 参数:String phone, MessageListener listener
     * phone 为手机号码
     * listener 监听验证信息发送后的验证码。
     */
    public void sendCode(String phone, MessageListener listener) {
        // The listener is stored before the request, so the plugin's result, routed through
        // handlerMessageOnUIThread, reaches it. A newer sendCode or bindPhone replaces it.
        mMessageListener = listener;
        plgUser.getInstance().sendCode(phone);
    }
    /**
     * 绑定手机号
     * 参数:String phone, String code, MessageListener listener
     * phone 为手机号码
     * code 为验证码
     * listener 为监听信息反馈并且监听绑定结果
     */
    public void bindPhone(String phone, String code, MessageListener listener) {
        mMessageListener = listener;
        plgUser.getInstance().bindPhone(phone, code);
    }

    /**
     * MessageHandler回调handler，请勿覆盖
     * 参数:int code, String message
     * code 为错误码
     * message 为错误信息
     */
    public void handlerMessageOnUIThread(final int code, final String message) {
        // mMessageListener is read when the runnable executes, so sendCode or bindPhone must have
        // set it. A call made in between redirects messages that are still pending.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mMessageListener.onMessage(code,message);
            }
        });
    }
}
