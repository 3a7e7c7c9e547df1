/*
 * Application-level hook for this channel. When the app is created, it registers an activity
 * listener with ZSGameSDK that ties game events to SayxSdkManager. Game logout triggers the
 * channel SDK's logout, activity destruction triggers its recycle, and the back key drives a
 * double-press exit. The other callbacks and the application lifecycle methods only log.
 */
package com.selrenix.zssuper.protocol.zhisa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sayx.gamesdk.SayxSdkManager;
import com.selrenix.zssuper.protocol.model.icallback.IApplication;
import com.selrenix.zssuper.protocol.sdk.IZSGameActivityListener;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSLog;

public class ZSApplication implements IApplication {

    private Context mContext;
    /**
     * Time of the last back press that showed the exit toast. It lives on this object, so every
     * listener created by onCreate shares it.
     */
    private long exitTime = 0;

    /**
     * A constructor taking a Context is the form ZSUtils.getObjectByFullPackageName(Context,
     * String) looks up.
     */
    public ZSApplication(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Application application) {

        // A new listener is created on each onCreate call.
        ZSGameSDK.getInstance().setActivityListener(new IZSGameActivityListener() {
            @Override
            public void onGameLogout() {
                ZSLog.w("zsgame", " onGameLogout");
                // A logout raised by the game is passed straight to the channel SDK. Nothing is
                // returned to the game from here.
                SayxSdkManager.getInstance().logout();
            }

            @Override
            public void onCreate(Activity activity) {
                ZSLog.w("zsgame", " onCreate");
            }

            @Override
            public void onStart(Activity activity) {
                ZSLog.w("zsgame", " onStart");
            }

            @Override
            public void onRestart(Activity activity) {
                ZSLog.w("zsgame", " onRestart");
            }

            @Override
            public void onResume(Activity activity) {
                ZSLog.w("zsgame", " onResume");
            }

            @Override
            public void onPause(Activity activity) {
                ZSLog.w("zsgame", " onPause");

            }

            @Override
            public void onStop(Activity activity) {
                ZSLog.w("zsgame", " onStop");

            }

            @Override
            public void onDestroy(Activity activity) {
                ZSLog.w("zsgame", " onDestroy");
                // Each destroyed activity reported through this listener triggers recycle, so
                // several reporting activities cause several recycle calls.
                SayxSdkManager.getInstance().recycle();
            }

            @Override
            public void onBackPressed(Activity activity) {
                ZSLog.w("zsgame", " onBackPressed");
            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                ZSLog.w("zsgame", " onNewIntent");
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                ZSLog.w("zsgame", " onActivityResult");
            }

            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                ZSLog.w("zsgame", " onKeyDown");
                // Double-press exit. A press more than 2000 ms after the last one shows a toast
                // and restarts the window. A press within 2000 ms finishes the activity and ends
                // the process. E.g. presses at 0 and 1500 ms exit, but 0 and 2500 ms only show the
                // toast again. exitTime starts at 0, so the first press always shows the toast.
                // Only the back key counts; any other key returns at once.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    // finish runs first, so the activity is closed before System.exit ends the
                    // process. The return below is then never reached on this path.
                    activity.finish();
                    System.exit(0);
                }

                // Returns false on every path, so the key event is never reported as consumed.
                return false;
            }

            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                ZSLog.w("zsgame", " onConfigurationChanged");
            }

            @Override
            public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                ZSLog.w("zsgame", " onRequestPermissionResult");

            }
        });
    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {
        // Only logs; nothing is prepared before onCreate.
        ZSLog.w("zsgame", "onAttachBaseContext");

    }

    @Override
    public void onConfigurationChanged(Configuration config, Application application) {
        // Only logs; the new configuration is not passed on to the channel SDK.
        ZSLog.w("zsgame", "onConfigurationChanged");

    }

    @Override
    public void onTerminate(Application application) {
        ZSLog.w("zsgame", "onTerminate");

    }
}
