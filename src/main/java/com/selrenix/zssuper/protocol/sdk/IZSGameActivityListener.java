/*
 * Receives the game Activity's lifecycle, input and result events, plus the game's logout request.
 * ZSGameSDK forwards each one only while a listener is registered.
 */
package com.selrenix.zssuper.protocol.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * 游戏 Activity 事件，由渠道模块注册到 ZSGameSDK.
 */
public interface IZSGameActivityListener {

    /**
     * Called by ZSGameSDK.onGameLogout. With no listener registered, that method reports a logout
     * failure instead.
     */
    void onGameLogout();

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Returns whether the module consumed the key event.
     */
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * ZSGameSDK.onRequestPermissionsResult forwards here; note this method's name lacks the s.
     */
    void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
