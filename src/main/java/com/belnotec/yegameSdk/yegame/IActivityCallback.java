/*
 * Lifecycle hooks that mirror Activity's own methods. It has two onCreate forms, one without
 * arguments and one that receives the Activity, and it passes result, intent and configuration
 * data as parameters.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity生命周期回调，由chinaSDK转发给渠道
 */
public interface IActivityCallback {

    void onCreate();

    void onCreate(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent newIntent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);
}
