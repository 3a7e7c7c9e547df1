/*
 * Stand-in for the Sayx channel SDK (com.sayx.gamesdk), which the ZS channel modules
 * (com.selrenix.zssuper.protocol.zhisa) drive. Only the members those modules call.
 * A plain sign-in/billing service: init succeeds for an activity, sign-in answers with the
 * device account (an id kept in the app's preferences) and a fresh token, payment answers
 * unpaid unless a test sets testPaid. Results arrive later on the main looper.
 */
package com.sayx.gamesdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sayx.gamesdk.listener.OnInitSdkListener;
import com.sayx.gamesdk.listener.OnLoginListener;
import com.sayx.gamesdk.listener.OnLogoutListener;
import com.sayx.gamesdk.listener.OnPaymentListener;
import com.sayx.gamesdk.listener.SubmitRoleInfoCallBack;
import com.sayx.gamesdk.model.CustomPayParam;
import com.sayx.gamesdk.model.LoginErrorMsg;
import com.sayx.gamesdk.model.LogincallBack;
import com.sayx.gamesdk.model.PaymentCallbackInfo;
import com.sayx.gamesdk.model.PaymentErrorMsg;
import com.sayx.gamesdk.model.RoleInfo;

import java.util.UUID;

public class SayxSdkManager {

    /** Only test code sets this; while false every payment answers unpaid. */
    public static boolean testPaid = false;

    private static SayxSdkManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;
    private LogincallBack user;
    private int floatX;
    private int floatY;

    public static synchronized SayxSdkManager getInstance() {
        if (instance == null) {
            instance = new SayxSdkManager();
        }
        return instance;
    }

    public void applyPermissionWithInitSdk(final Activity activity, final OnInitSdkListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    listener.initError("-1", "no activity");
                    return;
                }
                SayxSdkManager.this.activity = activity;
                listener.initSuccess("1", "init success");
            }
        });
    }

    public void showLogin(boolean autoLogin) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loginListener == null) {
                    return;
                }
                if (activity == null) {
                    loginListener.loginError(new LoginErrorMsg(-1, "sdk not initialised"));
                    return;
                }
                SharedPreferences sp = activity.getSharedPreferences("sayx_sdk", Activity.MODE_PRIVATE);
                String memId = sp.getString("mem_id", null);
                if (memId == null) {
                    memId = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString("mem_id", memId).apply();
                }
                LogincallBack callBack = new LogincallBack();
                callBack.mem_id = memId;
                callBack.user_token = UUID.randomUUID().toString();
                callBack.authInfo = "mem_id=" + callBack.mem_id + "&user_token=" + callBack.user_token;
                user = callBack;
                loginListener.loginSuccess(callBack);
            }
        });
    }

    public void addLoginListener(OnLoginListener listener) {
        this.loginListener = listener;
    }

    public void addLogoutListener(OnLogoutListener listener) {
        this.logoutListener = listener;
    }

    public void setFloatInitXY(int x, int y) {
        this.floatX = x;
        this.floatY = y;
    }

    public void logout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (logoutListener == null) {
                    return;
                }
                if (user == null) {
                    logoutListener.logoutError(-1, "logout", "not logged in");
                    return;
                }
                user = null;
                logoutListener.logoutSuccess(1, "logout", "logout success");
            }
        });
    }

    public void showPay(final CustomPayParam param, final OnPaymentListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.paymentError(new PaymentErrorMsg(-1, "not logged in"));
                } else if (testPaid) {
                    listener.paymentSuccess(new PaymentCallbackInfo("paid " + param.getCp_order_id()
                            + " " + param.getProduct_price()));
                } else {
                    listener.paymentError(new PaymentErrorMsg(-2, "unpaid " + param.getCp_order_id()));
                }
            }
        });
    }

    public void setRole(final RoleInfo roleInfo, final SubmitRoleInfoCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callBack.submitFail("not logged in");
                } else if (TextUtils.isEmpty(roleInfo.getRole_id())) {
                    callBack.submitFail("no role id");
                } else {
                    callBack.submitSuccess();
                }
            }
        });
    }

    /** Releases the activity and listeners; a later init sets them again. */
    public void recycle() {
        activity = null;
        loginListener = null;
        logoutListener = null;
    }
}
