/*
 * Checks application start-up and then the first launch of the game activity. The test expects the
 * running application to be an XApplication whose SDK params give MERGE_CHANNEL "0", with a
 * GameApplication as SHApplication's listener. It then starts Mir2 and checks that PluginWrapper's
 * context is that activity, that the activity is sensor-landscape and full screen, and that it
 * reports its package and version name.
 */
package com.altarel.mirlaunchtest_miniclient_nhhj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.belnotec.yegameSdk.yegame.SHApplication;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.impl.GameApplication;

import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.XApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Game;

/** XApplication reads the SDK params and makes the application proxy, then Mir2 starts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationThenMir2SetUpTheGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XApplication);
        assertEquals("0", chinaSDK.getInstance().getSDKParams().getString("MERGE_CHANNEL"));
        assertTrue(SHApplication.listener instanceof GameApplication);

        Mir2 mir2 = Game.startMir2();

        assertSame(mir2, PluginWrapper.getContext());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, mir2.getRequestedOrientation());
        // Tests one bit: FLAG_FULLSCREEN must be set, whatever other window flags are present.
        assertTrue((mir2.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("com.altarel.mirlaunchtest_miniclient_nhhj", Mir2.getMirPackageName());
        assertNotNull(Mir2.getMirVersionName());
    }
}
