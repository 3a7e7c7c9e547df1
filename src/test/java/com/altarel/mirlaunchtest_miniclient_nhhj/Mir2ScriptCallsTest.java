/*
 * Tests the static methods the scripts call on Mir2 and the device events Mir2 forwards to them.
 * Every call into the scripts is recorded in Cocos2dxLuaJavaBridge.received. Before each test the
 * Mir2 statics are reset and a fresh activity is started. The tests then check keyboard-height
 * callbacks, the battery percentage, network-change events and the network type, the asset
 * listing, and the phone-call event. The UnreadableFolder shadow makes one asset folder throw on
 * listing, so the error path of getFileList can be checked too.
 */
package com.altarel.mirlaunchtest_miniclient_nhhj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.Game;

/** What Mir2's static calls give the scripts, and the device events they pass on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Mir2ScriptCallsTest.UnreadableFolder.class)
public class Mir2ScriptCallsTest {
    private Mir2 mir2;

    @Before
    public void newProcess() {
        // A launch starts a new process (Mir2.onDestroy kills it); in one test JVM the statics stay.
        Mir2.sBatFilter = null;
        Mir2.sNetFilter = null;
        Mir2.curBattery = 0;
        Mir2.cancelGetKeyboardHeight();
        mir2 = Game.startMir2();
        // Cleared after start, so received holds only calls caused by the test itself.
        Cocos2dxLuaJavaBridge.received.clear();
    }

    /** The keyboard takes height px off the visible frame, then a layout pass runs. */
    private void keyboard(int height, int fullHeight) {
        Display display = ShadowDisplay.getDefaultDisplay();
        // The keyboard is shown by shrinking the display. For example, height 400 on a full height
        // H sets H - 400, and the test expects the layout pass to report "400".
        shadowOf(display).setHeight(fullHeight - height);
        mir2.getWindow().getDecorView().requestLayout();
        // 100 ms lets the layout pass and the callback it posts run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void keyboardHeightGoesToTheLastHandleUntilCancelled() {
        int full = ShadowDisplay.getDefaultDisplay().getHeight();
        Mir2.getKeyboardHeight(7);
        keyboard(400, full);
        // Handle 7 is called once, with the height as a quoted string.
        assertEquals(Arrays.asList("fn#7(\"400\")"), Cocos2dxLuaJavaBridge.received);

        Mir2.getKeyboardHeight(9); // a new handle releases the old one
        // The bridge must hold handle 9 exactly once and handle 7 no longer.
        assertEquals(0, Cocos2dxLuaJavaBridge.retainCount(7));
        assertEquals(1, Cocos2dxLuaJavaBridge.retainCount(9));
        keyboard(0, full);
        assertEquals("fn#9(\"0\")", Cocos2dxLuaJavaBridge.received.get(1));

        // A height already on its way to the GL thread is dropped once cancelled.
        View root = mir2.getWindow().getDecorView();
        // Fires the layout listener by hand without idling, so its height is still pending when
        // cancel runs just after.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        Mir2.cancelGetKeyboardHeight();
        assertEquals(0, Cocos2dxLuaJavaBridge.retainCount(9));
        keyboard(300, full);
        // Still only the two earlier calls: neither the pending height nor the 300 px layout
        // reached the scripts.
        assertEquals(2, Cocos2dxLuaJavaBridge.received.size());
    }

    @Test
    public void batteryIsLevelTimesHundredOverScaleFromTheLastBroadcast() {
        // Zero before any broadcast, because newProcess reset curBattery.
        assertEquals(0, Mir2.getBattery());
        Mir2.startFilterBatteryAction();
        // The second call must not add a receiver; registeredActions counts one
        // ACTION_BATTERY_CHANGED.
        Mir2.startFilterBatteryAction();
        assertEquals(1, Collections.frequency(registeredActions(), Intent.ACTION_BATTERY_CHANGED));

        // Level 45 on scale 50 gives 45 * 100 / 50 = 90.
        mir2.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        Game.idle();
        assertEquals(90, Mir2.getBattery());
        // No scale extra is sent, so scale 100 is used: 30 * 100 / 100 = 30.
        mir2.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30));
        Game.idle();
        assertEquals(30, Mir2.getBattery()); // scale 100 when the broadcast has none
    }

    /**
     * Lists every action of every receiver registered on the application, duplicates kept, so
     * Collections.frequency can count registrations.
     */
    private static java.util.List<String> registeredActions() {
        java.util.List<String> actions = new java.util.ArrayList<String>();
        for (org.robolectric.shadows.ShadowApplication.Wrapper w
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            for (int i = 0; i < w.intentFilter.countActions(); i++) actions.add(w.intentFilter.getAction(i));
        }
        return actions;
    }

    @Test
    public void networkChangesReachTheScriptsAndTheTypeIsReadOnTheUiThread() {
        ConnectivityManager cm = (ConnectivityManager) mir2.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is already connected before the receiver starts, so the first refreshed read below
        // gives "wifi".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Mir2.startFilterConnectivityAction();
        // Registered twice, yet one broadcast must give exactly one DISPATCH_GLOBAL_EVENT.
        Mir2.startFilterConnectivityAction();
        mir2.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Game.idle();
        assertEquals(Arrays.asList("global DISPATCH_GLOBAL_EVENT({\"evt\":\"CONNECTIVITY_ACTION\"})"),
                Cocos2dxLuaJavaBridge.received);

        // The first read from a non-UI thread only starts a refresh, so its value is ignored; the
        // idle that follows runs the refresh.
        fromGlThread();
        Game.idle();
        assertEquals("wifi", fromGlThread());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", fromGlThread()); // the refresh is posted to the UI thread
        Game.idle();
        assertEquals("4g", fromGlThread());
        // With no active network, the next refresh reads "none".
        shadowOf(cm).setActiveNetworkInfo(null);
        fromGlThread();
        Game.idle();
        assertEquals("none", fromGlThread());
    }

    /** getCurrentNetType as the scripts call it, from the GL thread. */
    private static String fromGlThread() {
        // A one-slot array, because the lambda cannot assign a local variable of the enclosing
        // method.
        final String[] type = new String[1];
        Thread gl = new Thread(() -> type[0] = Mir2.getCurrentNetType());
        gl.start();
        try {
            gl.join();
        } catch (InterruptedException e) {
            // An interruption fails the test instead of returning a null type.
            throw new AssertionError(e);
        }
        return type[0];
    }

    @Test
    public void appInfoAndAssetListing() throws Exception {
        assertEquals("1.0.0", Mir2.getMirVersionName());
        // An empty path lists the asset root; each file name becomes a key with the value true.
        JSONObject files = new JSONObject(Mir2.getFileList(""));
        assertTrue(files.getBoolean("zw_sdk.apk"));
        assertTrue(files.getBoolean("zw_sdk_config.json"));
        // A folder that does not exist and one whose listing throws both give an empty JSON
        // object.
        assertEquals("{}", Mir2.getFileList("no_such_folder"));
        assertEquals("{}", Mir2.getFileList("unreadable"));
    }

    /** Assets whose folder "unreadable" cannot be listed, as when the APK cannot be read. */
    @Implements(value = AssetManager.class, isInAndroidSdk = false)
    public static class UnreadableFolder extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            // Only this path fails; every other path goes on to the normal native listing.
            if (path.equals("unreadable")) {
                throw new IOException("cannot read " + path);
            }
            return ShadowArscAssetManager14.nativeList(ptr, path);
        }
    }

    @Test
    public void callWithANumberReachesTheScriptsAndOneWithoutSendsNothing() {
        TelephonyManager tm = (TelephonyManager) mir2.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing with a number must produce the one script call, with state 1. The idle state
        // that follows, with an empty number, must add nothing.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        shadowOf(tm).getListener().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        Game.idle();
        assertEquals(Arrays.asList("global app_phone_call({\"state\":1,\"number\":\"13800138000\"})"),
                Cocos2dxLuaJavaBridge.received);
    }
}
