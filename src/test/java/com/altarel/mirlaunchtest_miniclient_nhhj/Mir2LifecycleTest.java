/*
 * Drives a logged-in Mir2 through pause, stop, restart, start, resume, new intent, activity result
 * and permission result. The log lines each layer writes are then used to prove that the events
 * arrived. Finally it checks that destroying the activity kills the process. The logs helper
 * gathers the trimmed messages of one log tag.
 */
package com.altarel.mirlaunchtest_miniclient_nhhj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.plugin.PluginWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import testsupport.Game;

/**
 * Activity events go from Mir2 through PluginWrapper to UserSh, then SHGameSDK, chinaSDK and
 * Channel_gameSDK to the channel plugin (SdkInner, through MeldelinSdkApi) and its ad report.
 */
@RunWith(RobolectricTestRunner.class)
public class Mir2LifecycleTest {

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<String>();
        // Messages are trimmed so that padded log text still equals the exact strings the
        // assertions look for.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg.trim());
        return out;
    }

    @Test
    public void activityEventsReachTheChannelPlugin() {
        stubserver.StubServer.start();
        Game.loggedIn(); // agreed and logged in: the channel is registered for activity events
        Mir2 mir2 = (Mir2) PluginWrapper.getContext();
        // Clears the log after login, so lines written during start-up cannot satisfy the
        // assertions below.
        ShadowLog.clear();

        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(mir2);
        phone.callActivityOnStop(mir2);
        phone.callActivityOnRestart(mir2);
        phone.callActivityOnStart(mir2);
        phone.callActivityOnResume(mir2);
        phone.callActivityOnNewIntent(mir2, new Intent());
        shadowOf(mir2).callOnActivityResult(5, 6, new Intent());
        mir2.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});
        // 800 ms of main-looper time lets the delayed pause and resume handlers run before any log
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // chinaSDK delays pause and resume

        List<String> channel = logs("gameSDKye"); // chinaSDK, once for each registered channel callback
        // Checked by containment rather than order, because pause and resume arrive late from the
        // delayed handlers while the other events arrive at once.
        for (String event : new String[] {"onStop", "onRestart", "onStart", "onNewIntent", "onActivityResult", "onPause", "onResume"}) {
            assertTrue(event + " " + channel, channel.contains(event));
        }
        List<String> plugin = logs("gameSDK");
        assertTrue(plugin.toString(), plugin.contains("onPause=================ReportProxyImpl"));
        assertTrue(plugin.toString(), plugin.contains("上报onResume================="));
        assertTrue(plugin.toString(), plugin.contains("plugin onActivityResult 5 6"));
        assertTrue(logs("MergeSDK").contains("UploadInfoManager:onRequestPermissionsResult"));

        // Forgets earlier recorded kills, so wasKilled below can only be true because of this
        // destroy.
        ShadowProcess.clearKilledProcesses();
        // Pause and stop come first so that destroy arrives in the order a real activity sees.
        phone.callActivityOnPause(mir2);
        phone.callActivityOnStop(mir2);
        phone.callActivityOnDestroy(mir2);
        assertTrue(logs("gameSDK").contains("plugin sdkonDestroy"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
