/*
 * Robolectric tests of the agreement dialog that appears when PluginWrapper loads UserSh, checked
 * against a local StubServer. Helpers tap dialog views by resource id name, read the URL a web
 * dialog loaded, and poll Cocos2dxLuaJavaBridge.received for the login call that agreeing sets
 * off. The tests lean on process-wide state: ShadowDialog's shown list, ShadowLog entries tagged
 * "gameSDK", the bridge's received list and whatever the agreement stores. FreshStart.restart
 * stands for a new process, and a game that ends surfaces as GameEnds.Ended.
 */
package com.meldelin.plugin_core.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.altarel.mirlaunchtest_miniclient_nhhj.Mir2;
import com.belnotec.yegameSdk.SHGameSDK;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.UserSh;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.FreshStart;
import testsupport.Game;
import testsupport.GameEnds;

/** The privacy agreement on channel 0 that UserSh asks for as the scripts load it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStart.class, shadows = GameEnds.class)
public class AgreementTest {
    /**
     * The exact script call the bridge records on a successful login; the tests compare index 0 of
     * the received list to it, so any other call arriving first fails them.
     */
    private static final String LOGIN = "UserWrapper.onActionResult(UserSh, 2, \"User login succeed\")";

    /**
     * Resolves the id name at run time through getIdentifier in the dialog's own package, clicks
     * it and returns the view so a caller can inspect it afterwards, as the button text check
     * does.
     */
    private static View tap(Dialog d, String id) {
        View v = d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
        v.performClick();
        return v;
    }

    private static String pageOf(Dialog web) {
        // Assumes the web dialog's content holds one ViewGroup whose second child, index 1, is the
        // WebView; a different layout breaks these casts.
        ViewGroup layout = (ViewGroup) web.getWindow().getDecorView().findViewById(android.R.id.content);
        WebView view = (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
        return shadowOf(view).getLastLoadedUrl();
    }

    private static UserSh loadUserSh() {
        // Loaded by class name, the way the scripts load it; Game.idle then runs the posted work
        // so the agreement dialog is already showing when the caller reads getLatestDialog.
        UserSh user = (UserSh) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserSh");
        Game.idle();
        return user;
    }

    /** Up to 2.5 s for the init and login that follow the agreement. */
    private static void awaitLogin() {
        // Stops on the first received entry of any kind (50 rounds of 50 ms), so callers still
        // check that entry is LOGIN.
        for (int i = 0; i < 50 && Cocos2dxLuaJavaBridge.received.isEmpty(); i++) Game.settle(50);
    }

    private static boolean pluginInitRan() {
        // The log line starting with "plugin sdkInit" under tag "gameSDK" is the only sign of SDK
        // init these tests use.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gameSDK")) {
            if (item.msg.startsWith("plugin sdkInit")) return true;
        }
        return false;
    }

    @Test
    public void agreeStartsInitAndLoginAndALaterStartDoesNotAskAgain() {
        StubServer.start();
        Mir2 mir2 = Game.startMir2();
        UserSh user = loadUserSh();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof ZWAgreementDialog && agreement.isShowing());

        // Both links must point at the stub server and carry the appid and channel query values
        // checked literally below.
        String vendor = "http://127.0.0.1:" + StubServer.PORT;
        tap(agreement, "tv_user_agreement");
        assertEquals(vendor + "/agreement/user?appid=10001&channel=10000", pageOf(ShadowDialog.getLatestDialog()));
        tap(agreement, "tv_user_privacy");
        assertEquals(vendor + "/agreement/privacy?appid=10001&channel=10000", pageOf(ShadowDialog.getLatestDialog()));
        // Opening the two pages must not count as agreeing, so init must not have run yet.
        assertFalse(pluginInitRan());

        tap(agreement, "tv_agree");
        awaitLogin();
        assertFalse(agreement.isShowing());
        assertTrue(pluginInitRan());
        assertTrue(user.isLogined());
        assertEquals(LOGIN, Cocos2dxLuaJavaBridge.received.get(0));

        // Shown again read-only: no disagree, and its one button only closes it.
        SHGameSDK.getInstance().showUserAgrement(mir2);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof ZWOnlyAgreementDialog && again.isShowing());
        assertEquals(View.GONE, again.findViewById(mir2.getResources()
                .getIdentifier("tv_disagree", "id", mir2.getPackageName())).getVisibility());
        assertEquals("确认", ((TextView) tap(again, "tv_agree")).getText().toString());
        assertFalse(again.isShowing());

        // Counting shown dialogs before loading UserSh and comparing afterwards proves the
        // restarted game shows no agreement, because agreeing was remembered across the restart.
        FreshStart.restart();
        Game.startMir2();
        int dialogs = ShadowDialog.getShownDialogs().size();
        loadUserSh();
        awaitLogin();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(LOGIN, Cocos2dxLuaJavaBridge.received.get(0));
    }

    @Test
    public void aGameStartedAgainInTheSameProcessShowsTheAgreementInItsNewActivity() {
        Mir2 first = Game.startMir2();
        loadUserSh();
        // The agreement is still open on the first activity when it finishes, so a second load
        // must show a fresh dialog.
        first.finish(); // backed out of the game while the agreement was open
        Mir2 second = Game.startMir2();
        loadUserSh();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof ZWAgreementDialog && agreement.isShowing());
        // The dialog's context wraps its activity, so the base context must be the second Mir2 and
        // not the finished first one.
        assertSame(second, ((ContextWrapper) agreement.getContext()).getBaseContext());
    }

    @Test
    public void beforeTheAgreementOnlyAToastAndDisagreeEndsTheGameWithoutInit() {
        Mir2 mir2 = Game.startMir2();
        // Before UserSh has shown the agreement, asking for it only gives a toast and opens no
        // dialog.
        SHGameSDK.getInstance().showUserAgrement(mir2);
        Game.idle();
        assertEquals("请先展示和同意用户协议后使用", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        loadUserSh();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Disagreeing ends the game from inside the click, so the exception comes out of tap
        // itself.
        assertThrows(GameEnds.Ended.class, () -> tap(agreement, "tv_disagree"));
        // Leaves 300 ms for any stray init or login to show up before checking that neither
        // happened.
        Game.settle(300);
        assertFalse(pluginInitRan());
        assertTrue(Cocos2dxLuaJavaBridge.received.isEmpty());
    }
}
