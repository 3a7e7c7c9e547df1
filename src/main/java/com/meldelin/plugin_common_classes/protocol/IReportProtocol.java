/*
 * Declares the reporting hooks a host offers to plugins. These cover application and activity
 * lifecycle, registration and login, role creation and level-up, payments, exit and permission
 * results. The role events take every field as a String, so numeric values from UserExtraData or
 * PayParams must be converted before calling.
 */
package com.meldelin.plugin_common_classes.protocol;

import android.app.Application;
import android.content.Context;

import com.meldelin.plugin_common_classes.PayParam;

/**
 * 宿主提供给插件的数据上报接口
 */
public interface IReportProtocol {

    /**
     * Takes the Application rather than an Activity, so it can be called before any screen exists.
     */
    void applicationInit(Application application);

    void init(Context context, String platformChannel, String channelId);

    void register(Context context);

    void login(Context context);

    /**
     * levelUplevelUp takes the same parameter list, in the same order, as createRole.
     */
    void levelUplevelUp(String type, String serverID, String serverName,
                        String roleID, String roleName, String roleLV,
                        String payLevel, String extendstr);

    void createRole(String type, String serverID, String serverName,
                    String roleID, String roleName, String roleLV,
                    String payLevel, String extendstr);

    void pay(PayParam payParams, Context context);

    void exit();

    void onResume(Context context);

    void onPause(Context context);

    void onLaunchApp(Context context);

    /**
     * Passes permission results through using the same arguments as
     * Activity.onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
