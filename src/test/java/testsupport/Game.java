package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.altarel.mirlaunchtest_miniclient_nhhj.Mir2;

import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.UserSh;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Test helpers: starts Mir2 as a phone would, and waits for work on other threads. */
public final class Game {
    private Game() {
    }

    /** Mir2 created, started and resumed, with the phone's "" for a call without a number. */
    public static Mir2 startMir2() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityPreCreated(Activity a, Bundle b) {
                ReflectionHelpers.setField(shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)), "incomingPhoneNumber", "");
            }
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        Mir2 mir2 = Robolectric.buildActivity(Mir2.class).setup().get();
        idle();
        return mir2;
    }

    /** With FreshStart: Mir2 started, UserSh loaded as the scripts load it, agreement agreed, user logged in. */
    public static UserSh loggedIn() {
        startMir2();
        UserSh user = (UserSh) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserSh");
        idle();
        return agreeAndLogin(user);
    }

    /** Taps agree on the agreement UserSh showed and waits (up to 3 s) for the login that follows. */
    public static UserSh agreeAndLogin(UserSh user) {
        Context game = PluginWrapper.getContext();
        ShadowDialog.getLatestDialog().findViewById(game.getResources()
                .getIdentifier("tv_agree", "id", game.getPackageName())).performClick();
        for (int i = 0; i < 30 && !user.isLogined(); i++) settle(100);
        return user;
    }

    /** Runs the main looper until it is empty. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for up to ms while other threads finish their work. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        idle();
    }
}
