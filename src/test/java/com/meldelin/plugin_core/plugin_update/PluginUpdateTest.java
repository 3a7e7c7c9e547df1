/*
 * Robolectric tests of the channel plugin's life cycle: agreeing copies the asset zw_sdk.apk to
 * cache/youyu/zw_app_plugin.apk, loads it through MeldelinSdkApi.mDexClassLoader and asks the stub
 * server's /api/game/hotUpdate for an update. StubServer.setPluginUpdate sets the offered plugin
 * bytes, version, update type and an md5 override. Type 0 only downloads to zw_update_plugin.apk,
 * type 1 relaunches, and type 2 shows ForceUpdateDialog. nextStart stands for the next process,
 * which either installs the checked download or drops it. Test plugins are built by appending a
 * zip comment to the asset so their bytes and md5 differ.
 */
package com.meldelin.plugin_core.plugin_update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.altarel.mirlaunchtest_miniclient_nhhj.Mir2;
import com.meldelin.core.interfaces.UnionCallBack;
import com.meldelin.plugin_core.MeldelinSdkApi;
import com.meldelin.plugin_core.ui.ForceUpdateDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.plugin.PluginWrapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import testsupport.FreshStart;
import testsupport.Game;
import testsupport.GameEnds;

/** The plugin is copied from the assets and loaded; the vendor's hot update is downloaded, checked and applied. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStart.class, shadows = GameEnds.class)
public class PluginUpdateTest {

    /**
     * Set only by agree; id and cached read it, so each test must call agree before them.
     */
    private Mir2 mir2;

    @Before
    public void server() {
        StubServer.start();
    }

    @After
    public void noUpdate() {
        // Clears the offered update after every test so none carries over to the next one through
        // the shared stub server.
        StubServer.setPluginUpdate(null, null, 0, null);
    }

    @Test
    public void agreeCopiesTheAssetPluginLoadsItAndAsksForAnUpdate() throws Exception {
        agree();
        Game.settle(200);

        File plugin = cached("zw_app_plugin.apk");
        assertArrayEquals(asset(), Files.readAllBytes(plugin.toPath()));
        // The class loader's string form includes the path it loads from, which proves the cached
        // copy, not the asset, was loaded.
        assertTrue(String.valueOf(MeldelinSdkApi.mDexClassLoader).contains(plugin.getPath()));
        // A static field in a class from the loaded plugin shows the plugin's code actually ran.
        assertEquals("com.gartatia", ReflectionHelpers.getStaticField(com.gartatia.SdkInner.class, "sPackageName"));
        // The current version 4.1 is sent twice, under the keys sdkVersion and v, and both are
        // checked.
        assertEquals("4.1", StubServer.lastRequest("/api/game/hotUpdate").get("sdkVersion"));
        assertEquals("4.1", StubServer.lastRequest("/api/game/hotUpdate").get("v"));
        // The stub offers no update by default, so nothing is downloaded.
        assertFalse(cached("zw_update_plugin.apk").exists());
    }

    @Test
    public void type1DownloadsCheckedPluginAndRelaunchesThenNextStartLoadsIt() throws Exception {
        byte[] update = newPlugin();
        StubServer.setPluginUpdate(update, "4.2", 1, null);
        agree();
        try {
            // Up to 2.5 s for download, check and relaunch; reaching fail means no relaunch
            // happened, while the expected path leaves through the catch.
            Game.settle(2500);
            fail("no relaunch");
        } catch (GameEnds.Ended stoppedBeforeSystemExit) {
            // ApkUtils.relaunchApp: launcher started, activity finished, process killed.
        }
        assertTrue(mir2.isFinishing());
        // The relaunch starts Mir2 itself again before the process ends.
        assertEquals(Mir2.class.getName(), shadowOf(mir2).getNextStartedActivity().getComponent().getClassName());

        nextStart();
        // On the next start the checked download replaces the loaded plugin byte for byte.
        assertArrayEquals(update, Files.readAllBytes(cached("zw_app_plugin.apk").toPath()));
    }

    @Test
    public void type2ShowsForceUpdateDialogWhoseButtonRelaunches() throws Exception {
        StubServer.setPluginUpdate(newPlugin(), "4.2", 2, null);
        agree();
        // Polls up to 25 rounds of 100 ms until the force update dialog is the latest one shown.
        for (int i = 0; i < 25 && !(ShadowDialog.getLatestDialog() instanceof ForceUpdateDialog); i++) Game.settle(100);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ForceUpdateDialog);
        // The back key must not dismiss a forced update, so the dialog stays up.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        View button = dialog.findViewById(id("tv_agree"));
        try {
            button.performClick();
            fail("no relaunch");
        } catch (GameEnds.Ended stoppedBeforeSystemExit) {
            assertTrue(mir2.isFinishing());
        }
    }

    @Test
    public void pluginWhoseMd5BeginsWithZeroPassesTheCheck() throws Exception {
        // The first hex digit of this plugin's md5 is 0, so the check passes only if it compares
        // all 32 digits, leading zero included.
        StubServer.setPluginUpdate(md5BeginningWithZero(), "4.2", 1, null);
        agree();
        try {
            Game.settle(2500);
            fail("refused: no relaunch");
        } catch (GameEnds.Ended relaunched) {
            assertTrue(mir2.isFinishing());
        }
    }

    @Test
    public void wrongMd5FailsAndNextStartDropsTheDownload() throws Exception {
        // The stub reports this md5 instead of the plugin's own, so the check fails after the file
        // is saved.
        StubServer.setPluginUpdate(newPlugin(), "4.2", 1, "0123456789abcdef0123456789abcdef");
        agree();
        // Polls up to 2 s for the download to appear, then waits 300 ms more so a relaunch would
        // have had time to throw.
        for (int i = 0; i < 20 && !cached("zw_update_plugin.apk").exists(); i++) Game.settle(100);
        Game.settle(300); // no relaunch: GameEnds would throw here

        assertFalse(mir2.isFinishing());
        assertTrue(cached("zw_update_plugin.apk").exists());
        nextStart();
        // The next start deletes the unchecked download and keeps using a fresh copy of the asset
        // plugin.
        assertFalse(cached("zw_update_plugin.apk").exists());
        assertArrayEquals(asset(), Files.readAllBytes(cached("zw_app_plugin.apk").toPath()));
    }

    @Test
    public void newAppVersionClearsTheDownloadedPlugin() throws Exception {
        StubServer.setPluginUpdate(newPlugin(), "4.2", 0, null); // type 0: downloaded, nothing else
        agree();
        for (int i = 0; i < 20 && !cached("zw_update_plugin.apk").exists(); i++) Game.settle(100);
        Game.settle(300);
        assertFalse(mir2.isFinishing());
        assertTrue(cached("zw_update_plugin.apk").exists());

        // Raising the installed versionCode to 2 makes the next start look like an app upgrade,
        // which must discard the plugin downloaded under the old version.
        shadowOf(mir2.getPackageManager()).getInternalMutablePackageInfo(mir2.getPackageName()).versionCode = 2;
        nextStart();
        assertFalse(cached("zw_update_plugin.apk").exists());
        assertArrayEquals(asset(), Files.readAllBytes(cached("zw_app_plugin.apk").toPath()));
    }

    @Test
    public void everyCheckAnswersItsCallbackEvenWithNothingToDownload() throws Exception {
        StubServer.setPluginUpdate(newPlugin(), "4.2", 0, null);
        agree();
        for (int i = 0; i < 20 && !cached("zw_update_plugin.apk").exists(); i++) Game.settle(100);
        Game.settle(300);
        // Copy-on-write because answers may arrive from worker threads while this thread polls the
        // list.
        final List<String> answers = new CopyOnWriteArrayList<String>();
        UnionCallBack callBack = new UnionCallBack() {
            @Override public void onSuccess(Object o) { answers.add("success"); }
            @Override public void onFailure(String msg) { answers.add("failure"); }
        };
        String server = "http://127.0.0.1:" + StubServer.PORT;
        // Each of these four calls must answer exactly once with failure: an update that is
        // already downloaded, an endpoint whose state code is 0, port 1 where nothing listens, and
        // a 404 through HttpUtil.
        PluginUpdateManager.checkPluginUpdate(mir2, server + "/api/game/hotUpdate", callBack); // already downloaded
        PluginUpdateManager.checkPluginUpdate(mir2, server + "/channel/order/createOrder", callBack); // state code 0
        PluginUpdateManager.checkPluginUpdate(mir2, "http://127.0.0.1:1/api/game/hotUpdate", callBack); // unreachable
        HttpUtil.getAsyn(server + "/no/such/page", callBack); // 404
        // Waits up to 2 s for all four answers.
        for (int i = 0; i < 20 && answers.size() < 4; i++) Game.settle(100);
        assertEquals(Arrays.asList("failure", "failure", "failure", "failure"), answers);
    }

    /** Mir2 started, UserSh loaded as the scripts load it, and the agreement agreed: SDK init runs. */
    private void agree() {
        mir2 = Game.startMir2();
        PluginWrapper.initPlugin("org.cocos2dx.plugin.UserSh");
        Game.idle();
        // Assumes the agreement is the latest dialog, which holds just after UserSh loads.
        ShadowDialog.getLatestDialog().findViewById(id("tv_agree")).performClick();
    }

    /** The app's next process: the plugin is loaded again as Channel_gameSDK.init loads it. */
    private void nextStart() {
        FreshStart.restart();
        // Loads the plugin straight away, without UserSh or the agreement.
        MeldelinSdkApi.loadPluginApk(mir2);
    }

    private int id(String name) {
        return mir2.getResources().getIdentifier(name, "id", mir2.getPackageName());
    }

    private File cached(String name) {
        // All plugin files live under the youyu folder of the app's cache directory.
        return new File(mir2.getCacheDir(), "youyu/" + name);
    }

    private byte[] asset() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("zw_sdk.apk")) {
            return in.readAllBytes();
        }
    }

    /** The asset plugin with the zip comment "4.2": another valid plugin apk (md5 cfefc10e...). */
    private byte[] newPlugin() throws Exception {
        return newPlugin("4.2");
    }

    private byte[] newPlugin(String comment) throws Exception {
        byte[] a = asset();
        // A zip ends with its end of central directory record, whose last two bytes give the
        // comment length, low byte first. Assuming the asset has no comment, writing the length at
        // a.length - 2 and appending the text keeps the file a valid zip. With "4.2" the array
        // grows by 3 and that byte becomes 3. Only the low byte is written, so comments stay under
        // 256 characters.
        byte[] b = Arrays.copyOf(a, a.length + comment.length());
        b[a.length - 2] = (byte) comment.length();
        System.arraycopy(comment.getBytes("US-ASCII"), 0, b, a.length, comment.length());
        return b;
    }

    /** A plugin whose md5 begins with 0, as about one in sixteen do. */
    private byte[] md5BeginningWithZero() throws Exception {
        // Tries "4.2.0", "4.2.1" and onward with no upper bound and returns the first plugin whose
        // first digest byte has a zero high nibble, that is, a first hex digit of 0.
        for (int i = 0; ; i++) {
            byte[] plugin = newPlugin("4.2." + i);
            if ((MessageDigest.getInstance("MD5").digest(plugin)[0] & 0xf0) == 0) return plugin;
        }
    }
}
