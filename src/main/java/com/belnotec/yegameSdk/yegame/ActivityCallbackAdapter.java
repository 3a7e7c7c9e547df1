/*
 * Implements every IActivityCallback method with an empty body, so a subclass overrides only the
 * lifecycle events it needs and the rest do nothing. It holds no state, and both onCreate
 * overloads are no-ops.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * IActivityCallback的空实现，渠道只覆盖需要的回调
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    @Override
    public void onCreate() {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
