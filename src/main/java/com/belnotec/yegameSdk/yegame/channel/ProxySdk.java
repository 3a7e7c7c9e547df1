/*
 * Bridges the generic channel layer to ZSGameSDK through one eagerly created instance. init
 * registers an activity lifecycle adapter with chinaImpl, starts ZSGameSDK with a callback object
 * and saves the context as the activity that later calls use. ZSGameSDK's numeric init, login, pay
 * and logout codes are turned into chinaImpl results. login and logout are one-line passes, while
 * pay and submitExtendData copy the game's parameters field by field into ZSGameSDK request
 * objects. The latest pay parameters are kept so a later payment success can report their order
 * id, and exit shows its own confirmation dialog.
 */
package com.belnotec.yegameSdk.yegame.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.belnotec.yegameSdk.yegame.ActivityCallbackAdapter;
import com.belnotec.yegameSdk.yegame.chinaImpl;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ReturnCode;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.selrenix.zssuper.protocol.request.ZSPayInfo;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.sdk.IZSGameCallBack;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxySdk extends ProxyAbsSdk {

    /**
     * Created when the class loads, so getInstance never returns null; the instance holds an
     * Activity, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private static final ProxySdk PROXY_SDK = new ProxySdk();

    private final String TAG = "ProxySdk";
    /**
     * Set at the end of init from its context; every ZSGameSDK call that takes an activity, and
     * the exit dialog, uses it.
     */
    private Activity activity;

    private chinaImpl sdkImpl;

    public static ProxySdk getInstance() {
        return PROXY_SDK;
    }

    /**
     * Kept from the latest pay call so onPayState can report that order's id; null until pay first
     * runs.
     */
    private PayParams payParams;

    private String vip;

    /**
     * Registered with chinaImpl in init; each lifecycle method runs the base behavior and then
     * forwards the event to ZSGameSDK with the saved activity.
     */
    ActivityCallbackAdapter activityCallbackAdapter = new ActivityCallbackAdapter() {
        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onCreate(Activity activity) {
            // The activity passed in here goes to ZSGameSDK, while the base call is the
            // no-argument onCreate.
            super.onCreate();
            ZSGameSDK.getInstance().onCreate(activity);
            Log.i(TAG, "onCreate");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ZSGameSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }

        @Override
        public void onPause() {
            super.onPause();
            ZSGameSDK.getInstance().onPause(activity);
            Log.i(TAG, "onPause");
        }

        @Override
        public void onResume() {
            super.onResume();
            ZSGameSDK.getInstance().onResume(activity);
            Log.i(TAG, "onResume");
        }

        @Override
        public void onStop() {
            super.onStop();
            ZSGameSDK.getInstance().onStop(activity);
            Log.i(TAG, "onStop");
        }

        @Override
        public void onStart() {
            super.onStart();
            ZSGameSDK.getInstance().onStart(activity);
            Log.i(TAG, "onStart");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            ZSGameSDK.getInstance().onDestroy(activity);
            Log.i(TAG, "onDestroy");
        }

        @Override
        public void onRestart() {
            super.onRestart();
            ZSGameSDK.getInstance().onRestart(activity);
            Log.i(TAG, "onRestart");
        }

        @Override
        public void onNewIntent(Intent newIntent) {
            super.onNewIntent(newIntent);
            ZSGameSDK.getInstance().onNewIntent(activity, newIntent);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            ZSGameSDK.getInstance().onConfigurationChanged(activity, newConfig);
        }
    };

    @Override
    public void init(Context context) {
        // Takes the chinaImpl instance that receives every result reported below and hands it the
        // lifecycle adapter.
        sdkImpl = chinaImpl.getInstance();
        sdkImpl.setActivityCallback(activityCallbackAdapter);
        Log.i(TAG, "init");
        // All outcomes of init, login, pay and logout come back later through this one callback
        // object rather than as return values.
        ZSGameSDK.getInstance().init(context, new IZSGameCallBack() {
            @Override
            public void onInitState(int code, String msg) {
                Log.i(TAG, "init code : " + code + "   msg : " + msg);
                // 1: init succeeded
                if (code == 1) {
                    sdkImpl.onInit();
                } else {
                    // Any code other than 1 reports CODE_INIT_FAIL together with ZSGameSDK's
                    // message.
                    sdkImpl.onResult(ReturnCode.CODE_INIT_FAIL, msg);
                }
            }

            @Override
            public void LoginState(int code, ZSUserInfo zsUserInfo) {
                Log.i(TAG, "LoginState code : " + code + "   loginInfo : " + zsUserInfo.toString());
                // 1000: login succeeded
                if (code == 1000) {
                    // Builds the login payload for chinaImpl; for example, user id u1 and token t1
                    // give {"uid":"u1","token":"t1"}, and a null value leaves its key out because
                    // JSONObject.put removes the key for null.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uid", zsUserInfo.getPublish_user_id());
                        jsonObject.put("token", zsUserInfo.getCp_user_token());
                    } catch (JSONException ignored) {
                    }
                    sdkImpl.onLoginResult(jsonObject.toString());
                } else {
                    // Any other code reports CODE_LOGIN_FAIL with a fixed message, and the user
                    // info is not used.
                    sdkImpl.onResult(ReturnCode.CODE_LOGIN_FAIL, "登录失败");
                }
            }

            @Override
            public void onPayState(int code) {
                Log.i(TAG, "onPayState code : " + code);
                // 2000: payment succeeded
                if (code == 2000) {
                    // Reports the order id from the saved pay parameters, or an empty string if
                    // pay has not run in this process.
                    sdkImpl.onPayResult(payParams == null ? "" : payParams.getOrderID());
                } else {
                    sdkImpl.onResult(ReturnCode.CODE_PAY_FAIL, "支付失败");
                }
            }

            @Override
            public void onLogout(int code) {
                Log.i(TAG, "onLogout code : " + code);
                // 3000: logout succeeded
                if (code == 3000) {
                    // Other logout codes are only logged and send nothing to chinaImpl.
                    sdkImpl.onLogout();
                }
            }
        });
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void login() {
        Log.i(TAG, "login");
        ZSGameSDK.getInstance().login();
    }

    @Override
    public void logout() {
        Log.i(TAG, "logout");
        ZSGameSDK.getInstance().onGameLogout();
    }

    @Override
    public void pay(PayParams payParams) {
        // Saved before the request is built, so onPayState reports this order even when building
        // the request fails below.
        this.payParams = payParams;
        vip = payParams.getVip();
        Log.i(TAG, "pay:" + payParams.toString());
        try {
            ZSPayInfo payInfo = new ZSPayInfo();
            // The order id is sent twice, as attach and as the CP order number; price, role and
            // server fields go over just as PayParams returns them.
            payInfo.setAmount(payParams.getPrice());
            payInfo.setRole_id(payParams.getRoleID());
            payInfo.setAttach(payParams.getOrderID());
            payInfo.setRole_name(payParams.getRoleName());
            payInfo.setProduct_id(payParams.getProductID());
            payInfo.setProduct_name(payParams.getProductName());
            payInfo.setCp_order_sn(payParams.getOrderID());
            payInfo.setZone_id(payParams.getServerID());
            payInfo.setZone_name(payParams.getServerName());
            payInfo.setRole_level(payParams.getRoleLevel());
            payInfo.setVip(vip);
            ZSGameSDK.getInstance().pay(activity, payInfo);
        } catch (Exception e) {
            // Any exception while building or sending is only logged, so this method sends no
            // failure result to chinaImpl.
            Log.i(TAG, "pay", e);
        }
    }

    @Override
    public void submitExtendData(UserExtraData userExtraData) {
        Log.i(TAG, "submitExtendData " + userExtraData.toString());
        try {
            // A role with an empty or null name is not reported at all; only a log line records
            // it.
            if (TextUtils.isEmpty(userExtraData.getRoleName())) {
                Log.i(TAG, "submitExtendData:roleName is empty");
            } else {
                Log.i(TAG, userExtraData.toString());
                ZSReportRoleInfo roleInfo = new ZSReportRoleInfo();
                roleInfo.setRole_id(userExtraData.getRoleID());
                roleInfo.setRole_name(userExtraData.getRoleName());
                roleInfo.setRole_level(userExtraData.getRoleLevel());
                // Concatenating with an empty string turns the server id into text; for example,
                // 12 becomes "12".
                roleInfo.setZone_id(userExtraData.getServerID() + "");
                roleInfo.setZone_name(userExtraData.getServerName());
                roleInfo.setBalance("");
                // An empty or null pay level is sent as vip "0", and balance, party name and
                // attach are sent empty.
                roleInfo.setVip(TextUtils.isEmpty(userExtraData.getPayLevel()) ? "0" : userExtraData.getPayLevel());
                roleInfo.setParty_name("");
                roleInfo.setAttach("");
                ZSGameSDK.getInstance().submitRoleInfo(activity, roleInfo);
            }
        } catch (Exception e) {
            // Exceptions here are logged and dropped, so a failed report never reaches the caller.
            Log.i(TAG, "submitExtendData", e);
        }
    }

    @Override
    public void exit() {
        Log.i(TAG, "exit");
        // The dialog is built on the activity saved by init; confirming finishes that activity and
        // then ends the process with System.exit(0), while cancel has no listener and only closes
        // the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("是否退出游戏")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activity != null) {
                            activity.finish();
                        }
                        System.exit(0);
                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the permission result to ZSGameSDK along with the saved activity.
        ZSGameSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
