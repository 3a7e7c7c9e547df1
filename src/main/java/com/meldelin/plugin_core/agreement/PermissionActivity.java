/*
 * Hosts the agreement flow in its own activity. onCreate asks AgreementManager to show the
 * agreement, and either answer closes this activity and is passed on to the static
 * MeldelinSdkApi.mZwAgrementCallback. Permission results delivered to this activity are forwarded
 * to AgreementManager, so permission requests made from it reach the manager.
 */
package com.meldelin.plugin_core.agreement;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meldelin.plugin_core.MeldelinSdkApi;

/**
 * 承载协议与权限申请流程的页面，结果交给 MeldelinSdkApi.mZwAgrementCallback
 */
public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgreementManager.getInstance().showAgreement(this, new ZwAgrementCallback() {
            @Override
            public void onAgree() {
                // finish is called before the callback, so the page is already closing when the
                // receiver starts its own work. A null callback just closes the page.
                finish();
                if (MeldelinSdkApi.mZwAgrementCallback != null) {
                    MeldelinSdkApi.mZwAgrementCallback.onAgree();
                }
            }

            @Override
            public void onDisAgree() {
                finish();
                if (MeldelinSdkApi.mZwAgrementCallback != null) {
                    MeldelinSdkApi.mZwAgrementCallback.onDisAgree();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calling super first keeps the platform's default handling, and AgreementManager then
        // receives the same arguments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AgreementManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
