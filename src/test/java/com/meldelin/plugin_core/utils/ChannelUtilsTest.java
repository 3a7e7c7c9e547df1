/*
 * Checks how the SDK derives the channel from the APK file and which device identifiers it stores.
 * Each test points the application's sourceDir at a zip built by apk, whose comment and META-INF
 * entry names carry the channel values. It then reads the result through ChannelUtils or after
 * Game.loggedIn. The expected precedence is local_gid meta-data first, then the zip comment, then
 * the logic channel taken from the entries. The first test also checks that the UDID survives
 * FreshStart.restart.
 */
package com.meldelin.plugin_core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.meldelin.plugin_core.MeldelinSdkApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import stubserver.StubServer;
import testsupport.FreshStart;
import testsupport.Game;

/** The channel the APK carries, the emulator flag, the UDID and the OAID. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStart.class)
public class ChannelUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void sdkInitStoresChannelEmulatorFlagUdidAndOaid() throws Exception {
        // The hotUpdate request sent during init goes to this server, which records it so the
        // channel and udid it carried can be read back.
        StubServer.start();
        // gdt_actionId is set in the manifest, so the GDT reader's channel (the zip comment) decides.
        app.getApplicationInfo().sourceDir = apk("123").getPath();
        Game.loggedIn();

        assertEquals("123", PreferenceUtil.getString(app, "yy_channelID"));
        assertEquals("123", StubServer.lastRequest("/api/game/hotUpdate").get("channel"));
        // The default of true makes this assertion fail unless init stored false.
        assertFalse(PreferenceUtil.getBoolean(app, "yy_Emulator", true));
        String udid = MeldelinSdkApi.mUDID;
        assertEquals(32, udid.length());
        assertEquals(udid, StubServer.lastRequest("/api/game/hotUpdate").get("udid"));
        // No OAID service here: Tattoo reports "", which OaidInit stores.
        assertTrue(app.getSharedPreferences("zw_sdk_preference", 0).contains("zw_oaid"));

        // A restart keeps preferences and files, so the UDID read back must equal the one created
        // on the first start.
        FreshStart.restart();
        assertEquals(udid, SDKTools.creatUUID(app));
    }

    @Test
    public void logicChannelEntriesMustAgreeWhenBothAreThere() throws Exception {
        // Both entries present: matching values of 123 give 123, differing ones give -10000, and
        // abc in both still gives -10000. Either entry alone gives its own value, and neither
        // entry gives 10000.
        assertEquals("123", logic(apk(null, "META-INF/u8channel_123", gsdk("gsdk_123"))));
        assertEquals("-10000", logic(apk(null, "META-INF/u8channel_123", gsdk("gsdk_456"))));
        assertEquals("-10000", logic(apk(null, "META-INF/u8channel_abc", gsdk("gsdk_abc"))));
        assertEquals("123", logic(apk(null, "META-INF/u8channel_123")));
        assertEquals("456", logic(apk(null, gsdk("gsdk_456"))));
        assertEquals("10000", logic(apk(null)));
    }

    @Test
    public void savedTextLongerThanOneReadReadsBackWhole() throws Exception {
        // 400 copies of a two-character string make 800 characters, 2400 bytes in UTF-8, so a read
        // that stops early or splits a character would not round-trip.
        String text = new String(new char[400]).replace("\0", "渠道");
        String path = tmp.newFile().getPath();
        FileUtils.saveInfoInFile(path, text);
        assertEquals(text, FileUtils.readSaveFileStr(path));
    }

    @Test
    public void localGidWinsThenGdtReaderThenLogicChannel() throws Exception {
        // The zip comment 555 must win over the logic channel 7 that the entries carry.
        app.getApplicationInfo().sourceDir = apk("555", "META-INF/u8channel_7", gsdk("gsdk_7")).getPath();
        assertEquals("555", ChannelUtils.getFinalChannel(app));

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("local_gid", "42");
        assertEquals("42", ChannelUtils.getFinalChannel(app));

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("local_gid");
        // With local_gid removed and no zip comment, only the logic channel 7 is left.
        app.getApplicationInfo().sourceDir = apk(null, "META-INF/u8channel_7", gsdk("gsdk_7")).getPath();
        assertEquals("7", ChannelUtils.getFinalChannel(app));
    }

    @Test
    public void samsungSkipsOaidAndUdid() {
        ShadowBuild.setManufacturer("samsung");
        final String[] oaid = {null};
        // A lambda may only write through an effectively final variable, so the result goes into a
        // one-element array.
        MeldelinSdkApi.initOaid(app, s -> oaid[0] = s);

        assertEquals("", oaid[0]);
        assertEquals("", MeldelinSdkApi.mUDID);
        assertEquals("", UdidCacheUtils.getUdid(app));
    }

    private String logic(File apk) {
        app.getApplicationInfo().sourceDir = apk.getPath();
        return ChannelUtils.getLogicChannel(app, "u8channel_");
    }

    private static String gsdk(String channel) {
        // The entry name is the fixed prefix followed by the Base64 encoding of the channel text.
        return "META-INF/@&#^%_" + Base64.getEncoder().encodeToString(channel.getBytes());
    }

    /** A zip with these (empty) entries and the zip comment, as a packer leaves an APK. */
    private File apk(String comment, String... entries) throws Exception {
        // TemporaryFolder deletes these files after each test.
        File f = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            for (String e : entries) {
                zip.putNextEntry(new ZipEntry(e));
            }
            // Null leaves the zip with no comment, which is the case where the logic channel has
            // to decide.
            if (comment != null) {
                zip.setComment(comment);
            }
        }
        return f;
    }
}
