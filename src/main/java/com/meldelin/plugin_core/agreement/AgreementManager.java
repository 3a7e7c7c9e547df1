/*
 * Drives a one-time consent sequence. It shows a terms dialog first, then a phone-state permission
 * dialog on devices below Android Q, and finally calls the caller's onAgree. Progress lives in
 * three flags loaded from preferences, so a step answered once is skipped on later launches.
 * showAgreement(Context, callback) must run first because it sets mContext and
 * mZwAgrementCallback, which showNextRequestDialog and the dialog callbacks read. Each answered
 * step clears its flag and calls showNextRequestDialog again, so the flow moves forward one step
 * per call. The permission step resumes through onRequestPermissionsResult with request code 200.
 */
package com.meldelin.plugin_core.agreement;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meldelin.plugin_core.utils.PreferenceUtil;
import com.meldelin.plugin_core.utils.SDKTools;

public class AgreementManager {
    /**
     * Created lazily by getInstance; this one instance holds all dialog and flag state for the
     * sequence.
     */
    private static AgreementManager singleInstance;
    private ZWAgreementDialog zwAgreementDialog;
    private ZWOnlyAgreementDialog zwOnlyAgreementDialog;
    private ZwRequestDeviceInfoDialog zwDeviceDialog;
    private ZwRequestStorageDialog zwStorageDialog;
    /**
     * Each flag is true while its step is still pending; they are reloaded from preferences on
     * every showAgreement(Context, callback) call.
     */
    boolean mNeedRequestAgreement = true, mNeedRequestDevice = true, mNeedRequestStorage = true;
    private String mUseGameRequestAgreement;
    public Context mContext;
    public ZwAgrementCallback mZwAgrementCallback;

    public static AgreementManager getInstance(){
        if (singleInstance == null){
            singleInstance = new AgreementManager();
        }
        return  singleInstance;
    }

    private AgreementManager() {
    }

    /**
     * 打开协议框
     */
    public void showAgreement(Context activity) {
        // A new dialog is built when none exists or the cached one was made for a different
        // context, since a dialog is bound to the context it was created with.
        if (zwOnlyAgreementDialog == null || zwOnlyAgreementDialog.mContext != activity) {
            zwOnlyAgreementDialog = new ZWOnlyAgreementDialog(activity);
        }
        if (!zwOnlyAgreementDialog.isShowing()) {
            zwOnlyAgreementDialog.show();
        }
    }

    /*展示协议弹窗*/
    public void showAgreement(Context activity, ZwAgrementCallback callback) {
        mZwAgrementCallback = callback;
        mContext = activity;
        // A default of true means a first run asks every step, while a stored false comes from an
        // earlier answer.
        mNeedRequestAgreement = PreferenceUtil.getBoolean(mContext, "zw_request_agreement", true);
        mNeedRequestDevice = PreferenceUtil.getBoolean(mContext, "zw_request_device_info", true);
        mNeedRequestStorage = PreferenceUtil.getBoolean(mContext, "zw_request_storage", true);

        mUseGameRequestAgreement = SDKTools.getMetaData(activity, "use_game_request_agreement");
        // Only the exact meta-data value "true" skips the device step, and only for this run,
        // because the stored preferences are left untouched.
        if (!TextUtils.isEmpty(mUseGameRequestAgreement) && mUseGameRequestAgreement.equals("true")) {
            mNeedRequestDevice = false;
            mNeedRequestStorage = false;
        }
        showNextRequestDialog();
    }

    public void showNextRequestDialog() {
        Log.i("gameSDK", "showNextRequestDialog:mNeedRequestAgreement=" + mNeedRequestAgreement +
                " mNeedRequestDevice=" + mNeedRequestDevice + " mNeedRequestStorage=" + mNeedRequestStorage);
        // Steps are checked in a fixed order (terms, then device info, then completion), and only
        // one dialog is shown per call.
        if (mNeedRequestAgreement) {
            if (zwAgreementDialog == null || zwAgreementDialog.mContext != mContext) {
                zwAgreementDialog = new ZWAgreementDialog(mContext, new ZwAgrementCallback() {
                    @Override
                    public void onAgree() {
                        Log.i("gameSDK", "ZWAgreementDialog:onAgree");
                        // Clearing the flag both in memory and in preferences before recursing
                        // keeps the next call from showing this dialog again, now and on later
                        // launches.
                        mNeedRequestAgreement=false;
                        PreferenceUtil.putBoolean(mContext, "zw_request_agreement", false);
                        showNextRequestDialog();
                    }

                    @Override
                    public void onDisAgree() {
                        // A refusal ends the sequence here; the terms flag stays true, so the
                        // terms dialog returns on the next showAgreement call.
                        mZwAgrementCallback.onDisAgree();
                    }
                });
            }
            zwAgreementDialog.show();
        } else if (mNeedRequestDevice && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            zwDeviceDialog = new ZwRequestDeviceInfoDialog(mContext, new ZwAgrementCallback() {
                @Override
                public void onAgree() {
                    PreferenceUtil.putBoolean(mContext, "zw_request_device_info", false);
                    mNeedRequestDevice = false;
                    // When the check returns true the flow continues at once; otherwise nothing
                    // advances here and the flow continues in onRequestPermissionsResult with the
                    // same code 200.
                    boolean isPermission = SDKTools.checkPermission((Activity) mContext, Manifest.permission.READ_PHONE_STATE, 200);
                    if (isPermission) {
                        showNextRequestDialog();
                    }
                }

                @Override
                public void onDisAgree() {
                    /*仍旧是走下一步*/
                    PreferenceUtil.putBoolean(mContext, "zw_request_device_info", false);
                    mNeedRequestDevice = false;
                    showNextRequestDialog();
                }
            });
            zwDeviceDialog.show();
        } else {
            // The device dialog stays open after agree because its mGameType is empty, so it is
            // closed here before success is reported.
            if (zwDeviceDialog != null && zwDeviceDialog.isShowing()) {
                zwDeviceDialog.dismiss();
            }
            // Reached when no step is pending, including on later launches where every stored flag
            // is already false.
            mZwAgrementCallback.onAgree();
        }
    }

    /**
     * The host Activity must forward its permission results here; without that, a pending request
     * 200 never calls showNextRequestDialog. Other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 200:
                /*同意进入下一步，不同意仍旧进入下一步*/
                showNextRequestDialog();
                break;
        }
    }
}
