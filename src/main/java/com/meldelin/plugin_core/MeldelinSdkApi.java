/*
 * Exposes the game SDK to the host app as static calls that mostly forward, by reflection, to
 * com.gartatia.SdkInner inside a plugin reached through the DexClassLoader given to
 * setDexClassLoader. The host is expected to call onApplicationCreate first, so that the report
 * protocol exists when sdkInit registers it together with a new ProxyImpl. sdkInit then stores the
 * app id, key and channel, starts the update check and initialises the plugin. Lifecycle, login,
 * pay and role-data calls are plain forwards that do nothing while the loader is null. A few calls
 * stay local: OAID start-up, the user-agreement flow and the fixed age value.
 */
package com.meldelin.plugin_core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_common_classes.callback.ZwExitCallback;
import com.meldelin.plugin_common_classes.listener.ChannelListener;
import com.meldelin.plugin_common_classes.protocol.IReportProtocol;
import com.meldelin.plugin_common_classes.protocol.ISdkProtocol;
import com.meldelin.plugin_core.agreement.AgreementManager;
import com.meldelin.plugin_core.agreement.PermissionActivity;
import com.meldelin.plugin_core.agreement.ZwAgrementCallback;
import com.meldelin.plugin_core.common.DeviceInfo;
import com.meldelin.plugin_core.listener.OaidInitCallBack;
import com.meldelin.plugin_core.plugin_update.PluginManager;
import com.meldelin.plugin_core.proxy.ProxyImpl;
import com.meldelin.plugin_core.proxy.ReportProxyImpl;
import com.meldelin.plugin_core.proxy.UmengProxyImpl;
import com.meldelin.plugin_core.service.HostService;
import com.meldelin.plugin_core.ui.ForceUpdateDialog;
import com.meldelin.plugin_core.utils.ApkUtils;
import com.meldelin.plugin_core.utils.ChannelUtils;
import com.meldelin.plugin_core.utils.ConfigUtils;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.plugin_core.utils.SDKTools;
import com.meldelin.plugin_core.utils.SimulatorUtils;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

/**
 * Static facade over the plugin. Each call looks up com.gartatia.SdkInner through mDexClassLoader by
 * reflection every time, with no caching, and calls a public static method on it. Exceptions are
 * caught and logged, never thrown to the caller.
 */
public class MeldelinSdkApi {
    /**
     * Created anew by each sdkInit and registered with the plugin as its ISdkProtocol.
     */
    public static ProxyImpl mProxyImpl;
    /**
     * Set here only through setDexClassLoader. While it is null, every method that checks it
     * returns without reaching the plugin, and the getters return their defaults.
     */
    public static DexClassLoader mDexClassLoader;
    /**
     * Created in onApplicationCreate. Until then it is null, so sdkInit registers null and
     * sdkOnRequestPermissionsResult skips the report step.
     */
    private static IReportProtocol mReportProtocol;
    public static String mAppid;
    public static String mAppKey;
    /**
     * Filled by sdkInit from ChannelUtils.getFinalChannel and saved under the yy_channelID
     * preference. showUserAgrement sends it with the agreement request.
     */
    public static String mChannelId = "";
    public static Context mContext;
    /**
     * Assigned by initOaid only on the branch that starts OaidInit.
     */
    public static String mUDID = "";
    /**
     * Starts as the empty string and is handed unchanged to the callback in the three initOaid
     * branches that skip OaidInit.
     */
    public static String mOaid = "";
    /**
     * Read in the update-check success callback of sdkInit: 1 relaunches the app, 2 shows a
     * ForceUpdateDialog, and any other value, including the default 0, does nothing.
     */
    public static int mUpdateType = 0;
    /**
     * Holds the last callback given to showUserAgrement(Context, ZwAgrementCallback). The
     * PermissionActivity branch starts the activity without passing the callback, so this field is
     * where it stays reachable.
     */
    public  static ZwAgrementCallback mZwAgrementCallback;
    /**
     * Keeps the context in mContext before handing loading to PluginManager. The logged start time
     * lets plugin start-up be timed from the log.
     */
    public static void loadPluginApk(Context context) {
        LogUtil.d("plugin init start time:" + System.currentTimeMillis());
        mContext = context;
        PluginManager.loadPluginApk(context);
    }

    /**
     * Must run before the forwarding calls, because every reflective lookup uses this loader.
     * Class.forName with a null loader searches only the bootstrap loader, so SdkInner would not
     * be found.
     */
    public static void setDexClassLoader(DexClassLoader classLoader){
        mDexClassLoader = classLoader;
    }

    /**
     * 注册SDK协议
     *
     * @param iSdkProtocol 接口实例
     */
    private static void registerSdkProtocol(ISdkProtocol iSdkProtocol, IReportProtocol reportProtocol) {
        // There is no null check on the loader here. A lookup failure is caught and sent to
        // crashLog, so the plugin then never receives the protocols.
        try {
            Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
            Method m = unionSdkClass.getMethod("registerSdkProtocol", ISdkProtocol.class, IReportProtocol.class);
            m.invoke(null, iSdkProtocol, reportProtocol);
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * 注冊注销时的回调函数
     *
     * @param callBack             回调函数
     */
    public static void setLogoutCallBack(UnionCallBack callBack) {
        // The callback is registered only on the plugin side and nothing is kept in this class, so
        // a call made before the loader is set is lost.
        try {
            Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
            Method m = unionSdkClass.getMethod("setLogoutCallBack", UnionCallBack.class);

            m.invoke(null, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }

    }

    /**
     * The order of steps matters. The protocols are registered first so the plugin can reach the
     * host. The channel is resolved, stored and pushed to the plugin before the plugin's own
     * sdkInit runs. pluginInit is called right after checkUpdate returns, not from its callback.
     */
    public static void sdkInit(final Activity activity, final String appid, final String appkey) {
        mProxyImpl = new ProxyImpl();
        registerSdkProtocol(mProxyImpl, mReportProtocol);
        mAppid = appid;
        mAppKey = appkey;
        // The channel id is both cached in a preference and sent to SdkInner.setChannelID. The
        // agreement request later reads mChannelId.
        mChannelId = ChannelUtils.getFinalChannel(activity);
        PreferenceUtil.putString(activity, "yy_channelID", mChannelId);
        setChannelID(activity, mChannelId);
        SDKTools.checkEmulator(activity);
        //首先要去更新  然后拉去相关的插件在执行
        PluginManager.checkUpdate(activity, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Only values 1 and 2 act. A failed update check is ignored, and start-up
                // continues either way.
                switch (mUpdateType){
                    case 1:
                        ApkUtils.relaunchApp(activity);
                    break;
                    case 2:
                        new ForceUpdateDialog(activity).show();
                    break;
                }

            }

            @Override
            public void onFailure(String msg) {

            }
        });
        pluginInit(activity, appid, appkey);
    }


    /**
     * 插件初始化
     */
    private static void pluginInit(Activity activity, String appid, String appkey) {
        // DeviceInfo is initialised before the plugin's own sdkInit. Failures inside the following
        // try are only printed and are not passed to crashLog.
        DeviceInfo.getInstance().init(activity);
        try {
            Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
            Method m = unionSdkClass.getMethod("sdkInit", Activity.class, String.class, String.class);
            m.invoke(null, activity, appid, appkey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdkInit calls this once with the resolved channel. Being public, it can push a channel again
     * later.
     */
    public static void setChannelID(Activity activity, String channelID) {
        try {
            LogUtil.d("setChannelID");
            Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
            Method m = unionSdkClass.getMethod("setChannelID", Activity.class, String.class);
            m.invoke(null, activity, channelID);
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * Like setChannelID, this has no null check on the loader, and failures are caught and logged.
     */
    public static void setPackageName(String packageName) {
        try {
            LogUtil.d("setPackageName");
            Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
            Method m = unionSdkClass.getMethod("setPackageName", String.class);
            m.invoke(null, packageName);
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }


    /**
     * Must run before sdkInit, which registers mReportProtocol with the plugin and would pass null
     * otherwise. Each call replaces the previous report protocol.
     */
    public static void onApplicationCreate(Application context) {
        mReportProtocol = new ReportProxyImpl();
        mReportProtocol.applicationInit(context);
        LogUtil.d("zwhost onApplicationCreate");
    }


    public static void sdkLogin() {
        Log.i("gameSDK", "sdkLogin");
        try {
            if(mDexClassLoader!=null){
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkLogin");
                m.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * A listener passed before setDexClassLoader is silently dropped, because the call is skipped
     * and nothing is stored here.
     */
    public static void setSdkListener(ChannelListener listener) {
        Log.i("gameSDK", "setSdkListener");
        try {
            if(mDexClassLoader!=null){
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("setSdkListener", ChannelListener.class);
                m.invoke(null, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * Desc 登录  可以传自定义数据
     *
     * @param customData
     */
    public static void sdkLogin(String customData) {
        // Uses the same plugin method name as the no-argument sdkLogin. getMethod picks the
        // overload by its single String parameter.
        try {
            if(mDexClassLoader!=null){
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkLogin", String.class);
                m.invoke(null, customData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }


    public static void sdkSwitch() {
        try {
            if(mDexClassLoader!=null){
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkSwitch");
                m.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkLogout() {
            try {
                if(mDexClassLoader!=null){
                    Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                    Method m = unionSdkClass.getMethod("sdkLogout");
                    m.invoke(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                UmengProxyImpl.newInstance().crashLog(e);
            }
    }

    /**
     * Forwards all ten strings in the given order. getMethod needs exactly ten String parameters,
     * so adding one here needs the same change in the plugin's signature.
     */
    public static void sdkSubExtraData(String type, String serverID, String serverName, String roleID
            , String roleName, String roleLV
            , String payLevel, String extendstr, String roleCTime, String roleZsLevel) {
        try {
            if(mDexClassLoader!=null){
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkSubExtraData", String.class, String.class, String.class
                        , String.class, String.class, String.class, String.class
                        , String.class, String.class, String.class);
                m.invoke(null, type, serverID, serverName, roleID, roleName, roleLV, payLevel, extendstr, roleCTime, roleZsLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * 支付
     */
    public static void sdkPay(String price, String serverName, String serverID, String roleName, String roleID
            , String roleLevel, String goodsName, String goodsID, String cpOrder, String extendstr, String payurl) {

        // Passes eleven String arguments, price first and payurl last. The order and count must
        // match the plugin's sdkPay, or getMethod fails and the payment is only logged.
        try {
            if(mDexClassLoader!=null){
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkPay",String.class, String.class, String.class,
                        String.class, String.class,
                        String.class, String.class,
                        String.class, String.class, String.class,String.class);
                m.invoke(null, price, serverName, serverID, roleName, roleID, roleLevel, goodsName, goodsID, cpOrder, extendstr,payurl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }


    public static void sdkonActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if(mDexClassLoader!=null){
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                // The lookup asks for Integer parameters, so the int arguments are autoboxed on
                // invoke to match.
                Method m = unionSdkClass.getMethod("sdkonActivityResult", Integer.class, Integer.class, Intent.class);
                m.invoke(null, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * This and the lifecycle forwards below share one pattern: look up a no-argument method, or
     * one with the single platform parameter, and invoke it. Each is a no-op until the loader is
     * set.
     */
    public static void sdkonStart() {
        try {
            if(mDexClassLoader!=null){
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkonStart");
                m.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkonPause() {
        Log.i("gameSDK", "host=>sdkonPause");
        try {
            if(mDexClassLoader!=null) {
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkonPause");
                m.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }

    }

    public static void sdkonResume() {
        try {
            if(mDexClassLoader!=null) {
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkonResume");
                m.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkonNewIntent(Intent newIntent) {
        try {
            if(mDexClassLoader!=null) {
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkonNewIntent", Intent.class);
                m.invoke(null, newIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }

    }


    public static void sdkonStop() {
        try {
            if(mDexClassLoader!=null) {
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkonStop");
                m.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }

    }

    public static void sdkonDestroy() {
        try {
            if (mDexClassLoader != null) {
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkonDestroy");
                m.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkonRestart() {
        try {
            if (mDexClassLoader != null) {
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkonRestart");
                m.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkonConfigurationChanged(Configuration newConfig) {
        try {
            if (mDexClassLoader != null) {
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkonConfigurationChanged", Configuration.class);
                m.invoke(null, newConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    /**
     * The report protocol sees every request code first, when it exists. Codes 200 and 1 then go
     * to the agreement flow's next request dialog, and any other code reaches the plugin.
     */
    public static void sdkOnRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult controlCenter");
        if (mReportProtocol != null) {
            mReportProtocol.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // 200 and 1 are the agreement permission request codes
        if (requestCode == 200 || requestCode == 1) {
            AgreementManager.getInstance().showNextRequestDialog();
        } else {
            try {
                if (mDexClassLoader != null) {
                    Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                    // The plugin method takes no arguments. Only the report protocol receives the
                    // request code, permissions and results.
                    Method m = unionSdkClass.getMethod("sdkOnRequestPermissionsResult");
                    m.invoke(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                UmengProxyImpl.newInstance().crashLog(e);
            }

        }
    }

    /**
     * The exit callback goes to the plugin. With a null loader nothing is called, so this method
     * never invokes the callback.
     */
    public static void sdkExit(Activity activity, ZwExitCallback zwExitCallback) {
        try {
            if (mDexClassLoader != null) {
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("sdkExit", Activity.class, ZwExitCallback.class);
                m.invoke(null,activity,zwExitCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
    }

    public static void sdkOnCpLoginRsp(String loginRsp) {
    }


    /**
     * Three cases answer at once with mOaid and skip OaidInit: the SH_OAID_NOT_INIT config value
     * is non-empty, the device is judged a simulator, or the manufacturer is exactly samsung or
     * Samsung. Only the remaining case creates mUDID and starts OaidInit, which receives the
     * callback.
     */
    public static void initOaid(Context context,OaidInitCallBack oaidInitCallBack){
        String oaid_not_init = ConfigUtils.getConfigValue(context, "SH_OAID_NOT_INIT");
        // The brand comparison is exact and case-sensitive, so a manufacturer reported as SAMSUNG
        // takes the OaidInit branch.
        String brand = Build.MANUFACTURER;
        if(!TextUtils.isEmpty(oaid_not_init)){
            oaidInitCallBack.onInit(mOaid);
        }else if(SimulatorUtils.checkSimulator(context)){
            oaidInitCallBack.onInit(mOaid);
        }else if(brand.equals("samsung")||brand.equals("Samsung")){
            oaidInitCallBack.onInit(mOaid);
        }else{
            mUDID = SDKTools.creatUUID(context);
            OaidInit.init(context, oaidInitCallBack);
        }
    }
    /**
     * Returns the fixed value 18 with no lookup.
     */
    public static int getTrueNameAge(){
       return 18;
    }

    /**
     * When online, the agreement URL is requested first, falling back to a built-in address when
     * SDK_AGREEMENT_URL is empty, and a stored xieyistate of 0 then agrees at once. When offline,
     * or with any other state, the local checks below decide.
     */
    public static void showUserAgrement(Context context, ZwAgrementCallback zwAgrementCallback){
        Log.d("gameSDK","zw showUserAgrement");
        mZwAgrementCallback = zwAgrementCallback;
        if(SDKTools.isNetworkAvailable(context)) {
            String agreementUrl = ConfigUtils.getConfigValue(context, "SDK_AGREEMENT_URL");
            HostService.getInstance(context).getAgreementUrl(context, mAppid, mChannelId, agreementUrl.equals("") ? "https://api.sdk-agreement.example/api/game/getAgreement" : agreementUrl);
            if(PreferenceUtil.getInt(context,"xieyistate")==0){
                zwAgrementCallback.onAgree();
                return;
            }
        }
        // Any non-empty local_privacy_switch_block config agrees without showing anything.
        String blockData = ConfigUtils.getConfigValue(context, "local_privacy_switch_block");
        if(!TextUtils.isEmpty(blockData)){
            zwAgrementCallback.onAgree();
        }else{
            // Defaults to true, so the agreement is shown until the zw_request_agreement
            // preference is stored as false.
            boolean needAgreement = PreferenceUtil.getBoolean(context, "zw_request_agreement", true);
            if(!needAgreement){
                zwAgrementCallback.onAgree();
            }else{
                // Only the exact string true opens PermissionActivity. An empty value or any other
                // value, such as TRUE, shows the agreement dialog with the callback.
                String showPermissionActivity = ConfigUtils.getConfigValue(context, "SDK_SHOW_PERMISSION_ACTIVITY");
                if(!TextUtils.isEmpty(showPermissionActivity)){
                    if(showPermissionActivity.equals("true")){
                        Intent intent = new Intent(context, PermissionActivity.class);
                        context.startActivity(intent);
                    }else{
                        AgreementManager.getInstance().showAgreement(context,zwAgrementCallback);
                    }
                }else{
                    AgreementManager.getInstance().showAgreement(context,zwAgrementCallback);
                }

            }
        }

    }
    /**
     * Reopens the agreement only after a privacy URL has been stored under sh_privacy_url.
     * Otherwise a short toast asks the user to view and accept the user agreement first.
     */
    public static void showUserAgrement(Context context){
        String privacyUrl = PreferenceUtil.getString(context, "sh_privacy_url");
        if(!TextUtils.isEmpty(privacyUrl)){
            AgreementManager.getInstance().showAgreement(context);
        }else{
            Toast.makeText(context,"请先展示和同意用户协议后使用",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when the loader is null or the call fails. Otherwise it returns the plugin's
     * result cast from Object to String.
     */
    public static String getGameUrl(){
        String gameUrl = null;
        try {
            if(mDexClassLoader!=null) {
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("getGameUrl");
                gameUrl = (String) m.invoke(null);
                LogUtil.d("gameUrl "+gameUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
        return gameUrl;

    }

    /**
     * Calls the plugin's getUid and returns null on a null loader or any failure.
     */
    public static String getUserID(){
        String userId = null;
        try {
            if(mDexClassLoader!=null) {
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("getUid");
                userId = (String) m.invoke(null);
                LogUtil.d("getUid "+userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
        return userId;

    }
    /**
     * 获取手機號綁定狀態
     */
    public static int getPhoneState() {
        // Returns 0 when the loader is null or the call fails, the same value as a plugin result
        // of 0. A null plugin result throws while unboxing, the exception is caught, and 0 is also
        // returned.
        int phoneState = 0;
        try {
            if(mDexClassLoader!=null) {
                Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
                Method m = unionSdkClass.getMethod("checkPhoneState");
                phoneState = (Integer) m.invoke(null);
                LogUtil.d("getPhoneState "+phoneState);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
        return phoneState;
    }

    /**
     * There is no loader null check. A null loader makes the lookup fail, which is caught, and
     * null is returned. Otherwise the plugin's String result is returned unchanged.
     */
    public static String sendCode(String phoneNum) {
        String phoneCode = null;
        try {
            LogUtil.d("sendCode");
            Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
            Method m = unionSdkClass.getMethod("sendCode" ,String.class);
            phoneCode = (String) m.invoke(null,phoneNum);
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
        return phoneCode;
    }

    /**
     * Returns the plugin's String state for the phone number and check code, or null on any
     * failure.
     */
    public static String bindPhone(String phoneNum,String checkNum) {
        String state = null;
        try {
            LogUtil.d("bindPhone");
            Class<?> unionSdkClass = Class.forName("com.gartatia.SdkInner", true, mDexClassLoader);
            Method m = unionSdkClass.getMethod("bindPhone", String.class, String.class);
            state = (String)m.invoke(null,phoneNum,checkNum);
        } catch (Exception e) {
            e.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(e);
        }
        return state;
    }
}
