/*
 * Gives the game one entry object for init, login, account switch, logout, data submission,
 * payment and exit, plus forwarding of Activity lifecycle and permission callbacks. Nearly every
 * method logs a line and then calls the matching method on the Comm instance captured at
 * construction. The one-argument sdkInit reads its credentials through SDKTools and stops early if
 * either is empty. The user-agreement dialogs are the exception: they call the chinaSDK singleton
 * instead of Comm.
 */
package com.belnotec.yegameSdk;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.meldelin.plugin_core.utils.SDKTools;
import com.belnotec.yegameSdk.yegame.ZW2UserAgrementCallback;
import com.belnotec.yegameSdk.yegame.base.Comm;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * SHGameSDK 单例入口
 *
 */
public class SHGameSDK {

    private static SHGameSDK instance = null;

    /**
     * Set once in the constructor from Comm.getInstance, so every wrapper call goes to that same
     * object.
     */
    private Comm sdk = null;

    private SHGameSDK() {
        sdk = Comm.getInstance();
    }

    public static SHGameSDK getInstance() {
        // Created lazily on the first call, and the same object is returned after that.
        if (instance == null) {
            instance = new SHGameSDK();
        }
        return instance;
    }

    public void sdkInit(Activity activity, Boolean deBug, String callerAppId, String callerSecret) {
        // The debug flag and credentials are passed straight through with no checks, unlike the
        // one-argument overload.
        sdk.wdInital(activity, deBug, callerAppId, callerSecret);
    }

    public void sdkInit(Activity activity) {
        LogUtil.i("cp click sdkInit");
        String appId = SDKTools.getMetaData(activity, "SH_APPID");
        String appKey = SDKTools.getMetaData(activity, "SH_APPKEY");
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank SH_APPID or SH_APPKEY
        // shows a toast and returns before wdInital, and init does not run.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Toast.makeText(activity, "参数配置错误，请检查纠正", Toast.LENGTH_SHORT).show();
            return;
        }
        // The debug flag is always true on this path.
        sdk.wdInital(activity, true, appId, appKey);
    }

    public void setSdkListener(SHGameListener listener) {
        sdk.wdSetSdkListener(listener);
    }

    public void sdkLogin() {
        LogUtil.i("cp click sdkLogin");
        sdk.wdLogin();
    }

    public void sdkSwitch() {
        LogUtil.i("cp click sdkSwitch");
        sdk.wdSwitchLogin();
    }

    public void sdkLogout() {
        LogUtil.i("cp click sdkLogout");
        sdk.wdLogout();
    }

    public void sdkSubmit(UserExtraData data) {
        LogUtil.i("cp click sdkSubmit");
        sdk.wdSubmitExtraData(data);
    }

    public void sdkRunOnMainThread(Runnable runnable) {
        // The runnable is only handed to Comm, and the thread it runs on is decided there.
        sdk.wdRunOnMainThread(runnable);
    }

    public void sdkPay(PayParams params, boolean getOrder) {
        LogUtil.i("cp click sdkPay");
        // getOrder is forwarded unchanged to wdPay.
        sdk.wdPay(params, getOrder);
    }

    public void sdkonActivityResult(int requestCode, int resultCode, Intent data) {
        // This and the hooks below only forward the host Activity's callbacks to the Comm method
        // with the same name.
        sdk.wdonActivityResult(requestCode, resultCode, data);
    }

    public void sdkonStart() {
        sdk.wdonStart();
    }

    public void sdkonPause() {
        sdk.wdonPause();
    }

    public void sdkonResume() {
        sdk.wdonResume();
    }

    public void sdkonNewIntent(Intent intent) {
        sdk.wdonNewIntent(intent);
    }

    public void sdkonStop() {
        sdk.wdonStop();
    }

    public void sdkonDestroy() {
        sdk.wdonDestroy();
    }

    public void sdkonRestart() {
        sdk.wdonRestart();
    }

    public void sdkExit() {
        sdk.wdExit();
    }

    /**
     * 动态权限申请状态回调
     */
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Both permission-result methods call the same Comm method, so either name works, but
        // calling both for one result would forward it twice.
        sdk.wdOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 动态权限申请状态回调
     */
    public void sdkonRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        sdk.wdOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 弹出提示用户进行 服务协议 确认 的对话框
     * @param activity
     * @param callback
     */
    public void showUserAgrement(Activity activity, ZW2UserAgrementCallback callback) {
        LogUtil.i("cp click showUserAgrement");
        // Routed through the chinaSDK singleton rather than Comm, unlike the other calls in this
        // class.
        chinaSDK.getInstance().showUserAgrement(activity, callback);
    }

    /**
     * 弹出提示用户进行 服务协议 确认 的对话框
     * @param activity
     */
    public void showUserAgrement(Activity activity) {
        LogUtil.i("cp click showUserAgrement");
        // Overload without a callback, so this method hands no result back to the caller.
        chinaSDK.getInstance().showUserAgrement(activity);
    }

}
