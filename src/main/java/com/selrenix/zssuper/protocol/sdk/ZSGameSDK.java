/*
 * Drives the game-facing flow as a singleton. init posts to the server, stores the returned
 * ZSInitInfo and loads the channel modules by class name. Login, pay, role report and logout then
 * pass through those modules and the server. Every request is built by newParams, signed, sent
 * through post on one shared client, and parsed by ZSResponse on the main thread. callBack is set
 * only by init, so every other entry point assumes init ran first.
 */
package com.selrenix.zssuper.protocol.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selrenix.zssuper.protocol.ZSGameHttpClient;
import com.selrenix.zssuper.protocol.ZSGameHttpResponseHander;
import com.selrenix.zssuper.protocol.ZSGameHttpSignGenerator;
import com.selrenix.zssuper.protocol.model.ZSModeBean;
import com.selrenix.zssuper.protocol.model.icallback.IApplication;
import com.selrenix.zssuper.protocol.model.icallback.IZSInit;
import com.selrenix.zssuper.protocol.model.icallback.IZSLogin;
import com.selrenix.zssuper.protocol.model.icallback.IZSPay;
import com.selrenix.zssuper.protocol.model.icallback.IZSSubmit;
import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.request.ZSPayInfo;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.response.ZSCreateOrder;
import com.selrenix.zssuper.protocol.response.ZSInitInfo;
import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.utils.AssetsUtils;
import com.selrenix.zssuper.protocol.utils.ChannelConfigureProperties;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.selrenix.zssuper.protocol.utils.ZSLog;
import com.selrenix.zssuper.protocol.utils.ZSUtils;

import org.json.JSONObject;

/**
 * ZS 聚合 SDK 入口：读取渠道配置，向 ZS 服务器初始化、登录、下单、上报角色、登出，
 * 按初始化信息选择渠道模块，并把结果交给 IZSGameCallBack.
 */
public class ZSGameSDK {

    private static final String TAG = ZSGameSDK.class.getSimpleName();

    /** 渠道配置文件（assets），由 AssetsUtils 读取 */
    private static final String CHANNEL_CONFIG_FILE = "zs_game_config.json";
    /** qili_sdk_config.properties 中 ZS 服务器地址的配置项 */
    private static final String CONFIG_SDK_DOMAIN = "config.sdk.domain";

    /**
     * Failure codes are init 0, and one above the success code for the others. For example, login
     * fails with 1001.
     */
    private static final int INIT_SUCCESS = 1;
    private static final int INIT_FAIL = 0;
    private static final int LOGIN_SUCCESS = 1000;
    private static final int LOGIN_FAIL = 1001;
    private static final int PAY_SUCCESS = 2000;
    private static final int PAY_FAIL = 2001;
    private static final int LOGOUT_SUCCESS = 3000;
    private static final int LOGOUT_FAIL = 3001;

    /**
     * Created lazily by getInstance. Because that method is synchronized, concurrent first calls
     * share one object.
     */
    private static ZSGameSDK instance;

    /**
     * Built with pool size 1 and shared by every request this class sends.
     */
    private final ZSGameHttpClient httpClient = new ZSGameHttpClient(1);
    private final Gson gson = new Gson();

    /** 初始化前为默认值（switch_status 0） */
    private ZSInitInfo initInfo = new ZSInitInfo();
    /**
     * Set only in init. The result methods call it directly, so init must have run before any of
     * them.
     */
    private IZSGameCallBack callBack;
    /**
     * Registered by a channel module through setActivityListener. While it is null, Activity
     * events are dropped and logout reports failure.
     */
    private IZSGameActivityListener activityListener;
    /**
     * Resolved only in onAppAttachBaseContext. The other Application methods do nothing while it
     * is null.
     */
    private IApplication application;
    /**
     * These four are created only after a successful init reply, and only when init was given an
     * Activity.
     */
    private IZSInit zsInit;
    private IZSLogin zsLogin;
    private IZSPay zsPay;
    private IZSSubmit zsSubmit;
    /**
     * Set after a login that returned a token and cleared on logout. newUserParams reads its
     * publish_user_id.
     */
    private ZSUserInfo userInfo;

    public static synchronized ZSGameSDK getInstance() {
        if (instance == null) {
            instance = new ZSGameSDK();
        }
        return instance;
    }

    private ZSGameSDK() {
    }

    public ZSInitInfo getInitInfo() {
        return initInfo;
    }

    public void setActivityListener(IZSGameActivityListener listener) {
        this.activityListener = listener;
    }

    /* ---------------- Application ---------------- */

    public void onAppAttachBaseContext(Application app, Context base) {
        // Must run before onAppOnCreate and onAppOnConfigurationChanged, because only this method
        // assigns the interface they use.
        application = ZSUtils.getApplicationInterface(app);
        if (application != null) {
            application.onAttachBaseContext(base, app);
        }
    }

    public void onAppOnCreate(Application app) {
        if (application != null) {
            application.onCreate(app);
        }
    }

    public void onAppOnConfigurationChanged(Application app, Configuration configuration) {
        if (application != null) {
            application.onConfigurationChanged(configuration, app);
        }
    }

    /* ---------------- 初始化 ---------------- */

    public void init(Context context, IZSGameCallBack callBack) {
        this.callBack = callBack;
        // A non-Activity context still sends the init request but loads no modules. Unless an
        // earlier init loaded one, init then fails with init module not found.
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        // The application context, not the one passed in, is stored in the manager that newParams
        // reads.
        ZSGameManager.getInstance().setContext(context.getApplicationContext());
        // Must come before the post below, which reads the server address from these properties.
        ChannelConfigureProperties.getInstance().initProperties(context);
        AssetsUtils.readAssetsJson(context, CHANNEL_CONFIG_FILE);

        // 初始化请求用客户端密钥签名；渠道 id/key 可能被初始化信息切换
        post("/sdk/init", newParams(ZSGameManager.getInstance().getClientKey()), new ZSResponse() {
            // Runs on the main thread and receives the reply's data object as JSON text.
            @Override
            void onData(String data) {
                // The data is at least {}, so parsing yields an object whose missing fields are 0
                // or null.
                initInfo = gson.fromJson(data, ZSInitInfo.class);
                ZSModeBean modeBean = ZSUtils.getModelPName();
                if (modeBean != null && activity != null) {
                    // Each class name is instantiated with the Activity. If a class does not
                    // implement its interface, the cast throws, and ZSResponse turns that into
                    // INIT_FAIL.
                    zsInit = (IZSInit) ZSUtils.getObjectByFullPackageName(activity, modeBean.getInit(), true);
                    zsLogin = (IZSLogin) ZSUtils.getObjectByFullPackageName(activity, modeBean.getLogin(), true);
                    zsPay = (IZSPay) ZSUtils.getObjectByFullPackageName(activity, modeBean.getPay(), true);
                    zsSubmit = (IZSSubmit) ZSUtils.getObjectByFullPackageName(activity, modeBean.getSubmit(), true);
                }
                // Also reached when the bean or the Activity was missing. Here onFailure is the
                // override below, so the game gets INIT_FAIL.
                if (zsInit == null) {
                    onFailure("init module not found");
                } else {
                    // Success is not reported here. This class calls setInitState only with false,
                    // so INIT_SUCCESS has to come from a call made elsewhere.
                    zsInit.onInit();
                }
            }

            @Override
            public void onFailure(String msg) {
                ZSLog.e(TAG, "init failed: " + msg);
                setInitState(false, msg);
            }
        });
    }

    /**
     * Public so a module can report the outcome of init. callBack must already be set.
     */
    public void setInitState(boolean success, String msg) {
        callBack.onInitState(success ? INIT_SUCCESS : INIT_FAIL, msg);
    }

    /* ---------------- 登录 ---------------- */

    public void login() {
        // With no login module loaded, the game is told of failure at once, with an empty user.
        if (zsLogin == null) {
            callBack.LoginState(LOGIN_FAIL, new ZSUserInfo());
        } else {
            zsLogin.onLogin();
        }
    }

    /**
     * 渠道登录结果：成功时交给 ZS 服务器换取用户信息.
     */
    public void setLoginState(Activity activity, boolean success, ZSLoginInfo loginInfo) {
        // A failed channel login never reaches the server. When success is true, loginInfo must
        // not be null.
        if (!success) {
            callBack.LoginState(LOGIN_FAIL, new ZSUserInfo());
            return;
        }
        // Signed with the channel key, which init may have switched, and sent with the channel's
        // token and user id.
        ZSGameHttpSignGenerator params = newChannelParams()
                .put("access_token", loginInfo.getAccess_token())
                .put("channel_user_id", loginInfo.getChannel_user_id());
        post("/sdk/login", params, new ZSResponse() {
            @Override
            void onData(String data) {
                ZSUserInfo user = gson.fromJson(data, ZSUserInfo.class);
                // A reply with code 0 but no cp_user_token still counts as a failed login.
                if (user == null || TextUtils.isEmpty(user.getCp_user_token())) {
                    onFailure("no user token");
                    return;
                }
                // Stored before the callback, so later requests built by newUserParams carry this
                // user's id and token.
                userInfo = user;
                ZSGameManager.getInstance().setToken(user.getCp_user_token());
                callBack.LoginState(LOGIN_SUCCESS, user);
            }

            @Override
            public void onFailure(String msg) {
                ZSLog.e(TAG, "login failed: " + msg);
                callBack.LoginState(LOGIN_FAIL, new ZSUserInfo());
            }
        });
    }

    /* ---------------- 支付 ---------------- */

    /**
     * 先在 ZS 服务器下单，再交给渠道支付模块.
     */
    public void pay(Activity activity, ZSPayInfo payInfo) {
        if (zsPay == null) {
            setPayState(false);
            return;
        }
        // Built before the request and captured, so the role data is still available when the
        // asynchronous reply arrives.
        final ZSReportRoleInfo roleInfo = new ZSReportRoleInfo();
        roleInfo.setRole_id(payInfo.getRole_id());
        roleInfo.setRole_name(payInfo.getRole_name());
        roleInfo.setRole_level(String.valueOf(payInfo.getRole_level()));
        roleInfo.setZone_id(payInfo.getZone_id());
        roleInfo.setZone_name(payInfo.getZone_name());
        roleInfo.setVip(payInfo.getVip());
        // Amount and level are ints turned into text by put, so 600 posts as amount=600. vip is
        // not posted.
        ZSGameHttpSignGenerator params = newUserParams()
                .put("cp_order_sn", payInfo.getCp_order_sn())
                .put("amount", payInfo.getAmount())
                .put("product_id", payInfo.getProduct_id())
                .put("product_name", payInfo.getProduct_name())
                .put("role_id", payInfo.getRole_id())
                .put("role_name", payInfo.getRole_name())
                .put("role_level", payInfo.getRole_level())
                .put("zone_id", payInfo.getZone_id())
                .put("zone_name", payInfo.getZone_name())
                .put("attach", payInfo.getAttach());
        post("/sdk/order/create", params, new ZSResponse() {
            @Override
            void onData(String data) {
                ZSCreateOrder order = gson.fromJson(data, ZSCreateOrder.class);
                // roleInfo is transient and never parsed, so it is attached here after parsing.
                order.setRoleInfo(roleInfo);
                try {
                    // PAY_SUCCESS is not sent here. The only success report is a setPayState(true)
                    // call made outside this class.
                    zsPay.onPay(order);
                } catch (RuntimeException e) {
                    // 例如等级或 VIP 不是数字
                    onFailure(e.toString());
                }
            }

            @Override
            public void onFailure(String msg) {
                ZSLog.e(TAG, "pay failed: " + msg);
                setPayState(false);
            }
        });
    }

    /**
     * Public so a pay module can report the final result; callBack must already be set.
     */
    public void setPayState(boolean success) {
        callBack.onPayState(success ? PAY_SUCCESS : PAY_FAIL);
    }

    /* ---------------- 角色上报 ---------------- */

    public void submitRoleInfo(Activity activity, ZSReportRoleInfo roleInfo) {
        // Before login, userInfo is null, so publish_user_id posts as empty.
        ZSGameHttpSignGenerator params = newUserParams()
                .put("role_id", roleInfo.getRole_id())
                .put("role_name", roleInfo.getRole_name())
                .put("role_level", roleInfo.getRole_level())
                .put("zone_id", roleInfo.getZone_id())
                .put("zone_name", roleInfo.getZone_name())
                .put("balance", roleInfo.getBalance())
                .put("vip", roleInfo.getVip())
                .put("party_name", roleInfo.getParty_name())
                .put("attach", roleInfo.getAttach());
        // Failures are only logged. The game gets no callback for role reports.
        post("/sdk/role/report", params, new ZSResponse() {
            @Override
            void onData(String data) {
                ZSLog.i(TAG, "role reported");
            }

            @Override
            public void onFailure(String msg) {
                ZSLog.e(TAG, "role report failed: " + msg);
            }
        });
        // Runs as soon as the request is handed off, even if post already failed for lack of a
        // server address.
        if (zsSubmit != null) {
            zsSubmit.onSubmit(roleInfo);
        }
    }

    /* ---------------- 登出 ---------------- */

    public void onGameLogout() {
        // Hands logout to the channel module. Without one, the game gets LOGOUT_FAIL immediately.
        if (activityListener != null) {
            activityListener.onGameLogout();
        } else {
            setLogoutState(false);
        }
    }

    /**
     * 渠道登出结果：成功时通知 ZS 服务器并清除登录信息.
     */
    public void setLogoutState(boolean success) {
        if (!success) {
            callBack.onLogout(LOGOUT_FAIL);
            return;
        }
        // The parameters are built before userInfo and the token are cleared below, so this
        // request still carries the outgoing user.
        post("/sdk/logout", newUserParams(), new ZSResponse() {
            @Override
            void onData(String data) {
                ZSLog.i(TAG, "logout reported");
            }

            @Override
            public void onFailure(String msg) {
                ZSLog.e(TAG, "logout report failed: " + msg);
            }
        });
        // Cleared without waiting for the server, and kept cleared even if that request later
        // fails.
        userInfo = null;
        ZSGameManager.getInstance().setToken(null);
        callBack.onLogout(LOGOUT_SUCCESS);
    }

    /* ---------------- Activity ---------------- */

    public void onCreate(Activity activity) {
        // This method and the lifecycle methods after it forward only when a listener is
        // registered, and otherwise do nothing.
        if (activityListener != null) {
            activityListener.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        if (activityListener != null) {
            activityListener.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (activityListener != null) {
            activityListener.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (activityListener != null) {
            activityListener.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (activityListener != null) {
            activityListener.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (activityListener != null) {
            activityListener.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (activityListener != null) {
            activityListener.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (activityListener != null) {
            activityListener.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activityListener != null) {
            activityListener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (activityListener != null) {
            activityListener.onConfigurationChanged(activity, newConfig);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activityListener != null) {
            activityListener.onRequestPermissionResult(activity, requestCode, permissions, grantResults);
        }
    }

    /* ---------------- 网络 ---------------- */

    /**
     * 公共参数.
     */
    private ZSGameHttpSignGenerator newParams(String signKey) {
        // The caller picks the sign key: init uses the client key, and later calls use the channel
        // key.
        ZSGameManager manager = ZSGameManager.getInstance();
        ZSGameConfiguration configuration = manager.getConfiguration();
        ChannelConfigureProperties properties = ChannelConfigureProperties.getInstance();
        // time is in whole seconds, e.g. 12345678 ms gives 12345. Together with the other
        // parameters, it changes the sign on every call.
        return new ZSGameHttpSignGenerator(signKey)
                .put("app_id", manager.getAppId())
                .put("client_id", manager.getClientID())
                .put("channel_id", configuration.getChannelId())
                .put("channel", configuration.getChannel())
                .put("game_channel", properties.getGameChannelId())
                .put("sdk_version", properties.getGameSdkVersion())
                .put("time", System.currentTimeMillis() / 1000);
    }

    /**
     * 初始化之后的请求用（可能已切换的）渠道密钥签名.
     */
    private ZSGameHttpSignGenerator newChannelParams() {
        // The key is read at call time, so a switch made to the configuration after init applies
        // here.
        return newParams(ZSGameManager.getInstance().getConfiguration().getChannelKey());
    }

    private ZSGameHttpSignGenerator newUserParams() {
        // Adds the user fields to the channel parameters. With no user logged in, publish_user_id
        // is empty, and put turns a null token into an empty one.
        return newChannelParams()
                .put("publish_user_id", userInfo == null ? "" : userInfo.getPublish_user_id())
                .put("token", ZSGameManager.getInstance().getToken());
    }

    private void post(String path, ZSGameHttpSignGenerator params, ZSGameHttpResponseHander handler) {
        // The server address is read on every request, from properties that init loaded.
        String domain = ChannelConfigureProperties.getInstance().getProperty(CONFIG_SDK_DOMAIN);
        if (TextUtils.isEmpty(domain)) {
            // Called directly on the caller's thread rather than posted to the main thread.
            handler.onFailure("no server address");
            return;
        }
        // -1 means the engine did not take the request. That failure is also delivered on the
        // calling thread.
        if (httpClient.request(domain + path, params, handler) == -1) {
            handler.onFailure("http engine shut down");
        }
    }

    /**
     * 响应格式 {"code":0,"msg":"...","data":{...}}，code 为 0 时把 data 交给 onData.
     */
    private abstract static class ZSResponse extends ZSGameHttpResponseHander {

        /**
         * Receives the data object's JSON text, or {} when data is missing or not an object.
         */
        abstract void onData(String data);

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                // A missing code counts as -1 and fails. For example, {"code":0,"data":{"a":1}}
                // passes {"a":1} to onData.
                if (json.optInt("code", -1) != 0) {
                    onFailure(json.optString("msg"));
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                onData(data == null ? "{}" : data.toString());
            } catch (Exception e) {
                // Catches both malformed JSON and exceptions thrown from onData, so errors in a
                // subclass become onFailure calls.
                onFailure(e.toString());
            }
        }
    }
}
