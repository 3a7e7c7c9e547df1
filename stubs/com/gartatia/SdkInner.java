// Stand-in for the channel plugin class com.gartatia.SdkInner that the vendor ships inside
// assets/zw_sdk.apk. The host (MeldelinSdkApi, ReportProxyImpl) calls its public static methods by
// reflection through the plugin's DexClassLoader; this class is compiled with the app and found
// through that loader's parent. A plain sign-in and billing stand-in: no account server, it answers
// from what it is sent and calls the host back through the ChannelListener, ISdkProtocol and
// IReportProtocol it was given. Payment goes through the host's H5 pay page when the order has a pay
// address, else its Alipay service; the Alipay stand-in answers unpaid unless a test sets it to paid.
package com.gartatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_common_classes.LoginResult;
import com.meldelin.plugin_common_classes.PayParam;
import com.meldelin.plugin_common_classes.callback.ZwExitCallback;
import com.meldelin.plugin_common_classes.listener.ChannelListener;
import com.meldelin.plugin_common_classes.protocol.IReportProtocol;
import com.meldelin.plugin_common_classes.protocol.ISdkProtocol;

import org.json.JSONObject;

import java.util.UUID;

public class SdkInner {

    private static final String TAG = "gameSDK";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static ISdkProtocol sSdkProtocol;
    private static IReportProtocol sReportProtocol;
    private static ChannelListener sListener;
    private static UnionCallBack sLogoutCallBack;
    private static Activity sActivity;
    private static String sAppid = "";
    private static String sChannelID = "";
    private static String sPackageName = "";
    private static boolean sInited;
    private static boolean sLoginPending;
    /** The signed-in user, null when signed out. */
    private static String sUid;
    private static String sCodePhone;
    private static String sCode;
    private static String sBindPhone;

    public static void registerSdkProtocol(ISdkProtocol sdkProtocol, IReportProtocol reportProtocol) {
        sSdkProtocol = sdkProtocol;
        sReportProtocol = reportProtocol;
    }

    public static void setLogoutCallBack(UnionCallBack callBack) {
        sLogoutCallBack = callBack;
    }

    public static void setSdkListener(ChannelListener listener) {
        sListener = listener;
    }

    public static void setChannelID(Activity activity, String channelID) {
        sChannelID = channelID;
    }

    public static void setPackageName(String packageName) {
        sPackageName = packageName;
    }

    public static void setTtId(String iId, String dId, String ssId) {
        Log.i(TAG, "plugin setTtId iId=" + iId + " dId=" + dId + " ssId=" + ssId);
    }

    /** Init fails (code -1) without an app id; otherwise reports init to the ad report and the host. */
    public static void sdkInit(final Activity activity, String appid, String appkey) {
        Log.i(TAG, "plugin sdkInit appid=" + appid + " channel=" + sChannelID + " package=" + sPackageName);
        sActivity = activity;
        if (TextUtils.isEmpty(appid)) {
            post(new Runnable() {
                @Override
                public void run() {
                    sListener.onResult(-1, "appid is empty");
                }
            });
            return;
        }
        sAppid = appid;
        sInited = true;
        if (sReportProtocol != null) {
            sReportProtocol.init(activity, getMetaData(activity, "channel_name"), sChannelID);
        }
        post(new Runnable() {
            @Override
            public void run() {
                sListener.onInit();
            }
        });
    }

    /**
     * Signs in at once: the uid comes from the app id and the device's ANDROID_ID, the session id
     * (sid) is new for every sign-in. A second call while one is pending is ignored.
     */
    public static void sdkLogin() {
        if (!sInited) {
            post(new Runnable() {
                @Override
                public void run() {
                    sListener.onResult(-2, "sdk not init");
                }
            });
            return;
        }
        if (sLoginPending) {
            return;
        }
        sLoginPending = true;
        String deviceId = Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String uid = UUID.nameUUIDFromBytes((sAppid + ":" + deviceId).getBytes()).toString()
                .replace("-", "").substring(0, 16);
        final String sid = UUID.randomUUID().toString().replace("-", "");
        post(new Runnable() {
            @Override
            public void run() {
                sLoginPending = false;
                sUid = uid;
                LoginResult loginResult = new LoginResult();
                loginResult.setUid(uid);
                loginResult.setUser_name("zw_" + uid);
                try {
                    JSONObject data = new JSONObject();
                    data.put("uid", uid);
                    data.put("sid", sid);
                    data.put("user_name", "zw_" + uid);
                    data.put("chnExt", uid);
                    loginResult.setExtension(new JSONObject().put("data", data).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sReportProtocol != null) {
                    SharedPreferences sp = sActivity.getSharedPreferences("gartatia_users", Context.MODE_PRIVATE);
                    if (!sp.contains(uid)) {
                        sp.edit().putBoolean(uid, true).apply();
                        sReportProtocol.register(sActivity);
                    }
                    sReportProtocol.login(sActivity);
                }
                sListener.onLoginResult(loginResult);
            }
        });
    }

    public static void sdkLogin(String customData) {
        sdkLogin();
    }

    public static void sdkSwitch() {
        sdkLogout();
    }

    public static void sdkLogout() {
        sUid = null;
        if (sLogoutCallBack != null) {
            sLogoutCallBack.onSuccess(null);
        }
        post(new Runnable() {
            @Override
            public void run() {
                sListener.onLogout();
            }
        });
    }

    /** Type 2 (role created) and 4 (level up) go to the ad report. */
    public static void sdkSubExtraData(String type, String serverID, String serverName, String roleID,
                                       String roleName, String roleLV, String payLevel, String extendstr,
                                       String roleCTime, String roleZsLevel) {
        Log.i(TAG, "plugin sdkSubExtraData type=" + type + " server=" + serverID + "/" + serverName + " role="
                + roleID + "/" + roleName + " lv=" + roleLV + " payLevel=" + payLevel + " ext=" + extendstr
                + " ctime=" + roleCTime + " zs=" + roleZsLevel);
        if (sReportProtocol == null) {
            return;
        }
        if ("2".equals(type)) {
            sReportProtocol.createRole(type, serverID, serverName, roleID, roleName, roleLV, payLevel, extendstr);
        } else if ("4".equals(type)) {
            sReportProtocol.levelUplevelUp(type, serverID, serverName, roleID, roleName, roleLV, payLevel, extendstr);
        }
    }

    /**
     * Pays the order it was sent through the host: its H5 pay page when the order has a pay address
     * (payurl), else its Alipay service. Paid: the ad report and onPayResult(cpOrder); otherwise
     * onResult(-3, reason). Results reach the listener on the main looper.
     */
    public static void sdkPay(String price, String serverName, String serverID, String roleName, String roleID,
                              String roleLevel, final String goodsName, final String goodsID, final String cpOrder,
                              String extendstr, String payurl) {
        if (sUid == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    sListener.onResult(-3, "not logged in");
                }
            });
            return;
        }
        final PayParam payParam = new PayParam();
        payParam.setPrice(price);
        payParam.setGoodsName(goodsName);
        payParam.setGoodsID(goodsID);
        String orderInfo = "out_trade_no=" + cpOrder + "&subject=" + goodsName + "&total_amount=" + price
                + "&body=" + goodsID + "&passback_params=" + extendstr + "&notify_url=" + payurl
                + "&buyer_id=" + sUid + "&role_id=" + roleID + "&server_id=" + serverID;
        Log.i(TAG, "plugin sdkPay " + orderInfo);
        UnionCallBack payCallback = new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (sReportProtocol != null) {
                            sReportProtocol.pay(payParam, sActivity);
                        }
                        sListener.onPayResult(cpOrder);
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        sListener.onResult(-3, msg == null ? "pay in process" : msg);
                    }
                });
            }
        };
        if (!TextUtils.isEmpty(payurl)) {
            sSdkProtocol.startH5Pay(sActivity, payurl, orderInfo, "post", "", payCallback);
        } else {
            sSdkProtocol.startAlipay(sActivity, orderInfo, payCallback);
        }
    }

    public static void sdkonActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        Log.i(TAG, "plugin onActivityResult " + requestCode + " " + resultCode);
    }

    public static void sdkonStart() {
    }

    public static void sdkonPause() {
        if (sReportProtocol != null && sActivity != null) {
            sReportProtocol.onPause(sActivity);
        }
    }

    public static void sdkonResume() {
        if (sReportProtocol != null && sActivity != null) {
            sReportProtocol.onResume(sActivity);
        }
    }

    public static void sdkonNewIntent(Intent intent) {
    }

    public static void sdkonStop() {
    }

    public static void sdkonDestroy() {
        Log.i(TAG, "plugin sdkonDestroy");
    }

    public static void sdkonRestart() {
    }

    public static void sdkonConfigurationChanged(Configuration newConfig) {
    }

    public static void sdkOnRequestPermissionsResult() {
    }

    /** Asks the user to confirm; 退出 reports the exit and calls onExitGame, 继续游戏 calls onContinue. */
    public static void sdkExit(Activity activity, final ZwExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sReportProtocol != null) {
                            sReportProtocol.exit();
                        }
                        callback.onExitGame();
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onContinue();
                    }
                })
                .show();
    }

    public static String getGameUrl() {
        return "";
    }

    public static String getUid() {
        return sUid;
    }

    /** 1 once a phone is bound in this session, else 0. */
    public static int checkPhoneState() {
        return sBindPhone != null ? 1 : 0;
    }

    /**
     * "Sends" a code to a mainland mobile number (11 digits starting with 1): the stand-in's code
     * is the number's last six digits.
     */
    public static String sendCode(String phoneNum) {
        if (sUid == null) {
            return state(0, "not logged in");
        }
        if (phoneNum == null || !phoneNum.matches("1\\d{10}")) {
            return state(0, "手机号格式错误");
        }
        sCodePhone = phoneNum;
        sCode = phoneNum.substring(5);
        Log.i(TAG, "plugin sendCode " + phoneNum);
        return state(1, "验证码已发送");
    }

    public static String bindPhone(String phoneNum, String checkNum) {
        if (sUid == null) {
            return state(0, "not logged in");
        }
        if (sCode == null || !sCodePhone.equals(phoneNum) || !sCode.equals(checkNum)) {
            return state(0, "验证码错误");
        }
        sBindPhone = phoneNum;
        return state(1, "绑定成功");
    }

    private static String state(int code, String msg) {
        return "{\"state\":{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}}";
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                return appInfo.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void post(Runnable runnable) {
        sHandler.post(runnable);
    }
}
