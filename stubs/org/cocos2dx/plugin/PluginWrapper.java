// Stand-in for the cocos2d-x plugin-x framework (org.cocos2dx.plugin.PluginWrapper): keeps the
// activity, hands its lifecycle and result events to the registered plugins, runs plugin work on
// the main thread, reads application meta-data and loads the plugins the scripts ask for.
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
    private static final String TAG = "PluginWrapper";

    private static Context sContext = null;
    private static GLSurfaceView sGLSurfaceView = null;
    private static Handler sMainThreadHandler = null;
    private static final List<PluginListener> sPluginListener = new ArrayList<PluginListener>();

    public static void init(Context context) {
        sContext = context;
        sMainThreadHandler = new Handler();
    }

    public static void setGLSurfaceView(GLSurfaceView value) {
        sGLSurfaceView = value;
    }

    public static Context getContext() {
        return sContext;
    }

    /** What the scripts call to load a plugin: the class is made with its (Context) constructor. */
    public static Object initPlugin(String classFullName) {
        Log.i(TAG, "class name : ----" + classFullName + "----");
        try {
            Class<?> c = Class.forName(classFullName.replace('/', '.'));
            // Builds the plugin even when init has not been called, passing a null context to its
            // constructor; the plugin-x PluginWrapper instead logs that the plugin was not
            // initialized and returns null without building it.
            Object o = c.getDeclaredConstructor(Context.class).newInstance(sContext);
            System.out.println("plugin loaded: " + classFullName);
            return o;
        } catch (Exception e) {
            Log.e(TAG, "Class " + classFullName + " not found or not created", e);
            return null;
        }
    }

    /** The application meta-data value of key as text, "" when absent. */
    public static String getMDString(String key) {
        try {
            ApplicationInfo ai = sContext.getPackageManager().getApplicationInfo(
                    sContext.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                return ai.metaData.get(key).toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "getMDString " + key, e);
        }
        return "";
    }

    public static void runOnMainThread(Runnable r) {
        if (sMainThreadHandler == null) return;
        if (sContext instanceof Activity) {
            ((Activity) sContext).runOnUiThread(r);
        } else {
            sMainThreadHandler.post(r);
        }
    }

    public static void addListener(PluginListener listener) {
        sPluginListener.add(listener);
    }

    public static void removeListener(PluginListener listener) {
        sPluginListener.remove(listener);
    }

    private static List<PluginListener> listeners() {
        return new ArrayList<PluginListener>(sPluginListener);
    }

    public static void onStart() {
        for (PluginListener l : listeners()) l.onStart();
    }

    public static void onResume() {
        for (PluginListener l : listeners()) l.onResume();
    }

    public static void onPause() {
        for (PluginListener l : listeners()) l.onPause();
    }

    public static void onStop() {
        for (PluginListener l : listeners()) l.onStop();
    }

    public static void onRestart() {
        for (PluginListener l : listeners()) l.onRestart();
    }

    public static void onDestroy() {
        for (PluginListener l : listeners()) l.onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        for (PluginListener l : listeners()) l.onNewIntent(intent);
    }

    /** True when a plugin consumed the result. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;
        for (PluginListener l : listeners()) {
            consumed = l.onActivityResult(requestCode, resultCode, data) || consumed;
        }
        return consumed;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PluginListener l : listeners()) l.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
