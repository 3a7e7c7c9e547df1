/*
 * Runs end-to-end tests of the ZS channel build, starting the game the way the scripts do.
 * StubServer answers the ZS and aggregation servers, and lastRequest returns the parameters last
 * sent to a path. The scripts' view comes from Cocos2dxLuaJavaBridge.received. NewProcess clears
 * the ZS and Sayx singletons, so every test starts like a new launch. While armed, FinishEndsGame
 * turns Activity.finish into an exception, so the exit paths can be seen without the JVM exiting.
 * The tests cover login, logout, refused init or login, the switch channel, role reports, pay, the
 * HTTP client's task map, and exit.
 */
package com.belnotec.yegameSdk.yegame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.altarel.mirlaunchtest_miniclient_nhhj.Mir2;
import com.belnotec.yegameSdk.SHGameSDK;
import com.belnotec.yegameSdk.yegame.SHApplication;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.sayx.gamesdk.SayxSdkManager;
import com.selrenix.zssuper.protocol.ZSGameHttpClient;
import com.selrenix.zssuper.protocol.sdk.IZSGameActivityListener;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.AnalyticsSh;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.UserSh;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import testsupport.FreshStart;
import testsupport.Game;

/**
 * The ZS channel (zs build), agreement to payment: UserSh / AnalyticsSh / SHGameSDK as the scripts call
 * them -> chinaSDK -> ProxySdkUser / ProxySdkPay -> ProxySdk -> ZSGameSDK -> zhisa -> Sayx stand-in,
 * with the ZS and aggregation servers on the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZsChannelTest.NewProcess.class, shadows = ZsChannelTest.FinishEndsGame.class)
public class ZsChannelTest {
    /**
     * The scripts' callback for a successful login is action code 2.
     */
    private static final String LOGIN_OK = "UserWrapper.onActionResult(UserSh, 2, \"User login succeed\")";

    private Mir2 mir2;
    private UserSh user;

    /** A new process: FreshStart's resets plus the ZS SDK's and the Sayx SDK's singletons. */
    public static class NewProcess extends FreshStart {
        @Override
        protected void attachBaseContext(Context base) {
            // Cleared before super, so these SDKs are built again during this application's
            // start-up rather than reused from the previous test.
            ReflectionHelpers.setStaticField(ZSGameSDK.class, "instance", null);
            ReflectionHelpers.setStaticField(ZSGameManager.class, "manager", null);
            ReflectionHelpers.setStaticField(SayxSdkManager.class, "instance", null);
            super.attachBaseContext(base);
        }
    }

    /** Starts the game as the scripts do. */
    private void startGame() {
        // The stub server starts before the activity, so the first init request has an answer.
        StubServer.start();
        mir2 = Game.startMir2();
        user = (UserSh) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserSh");
    }

    private static boolean await(BooleanSupplier done) {
        // Runs at most 150 rounds of settle(20). The final check is returned, so a timeout fails
        // the surrounding assertTrue instead of throwing here.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Game.settle(20);
        }
        return done.getAsBoolean();
    }

    private static boolean got(String line) {
        // Exact match on a whole recorded script call.
        return Cocos2dxLuaJavaBridge.received.contains(line);
    }

    @Test
    public void startAcceptsAgreementInitsAndLogsIn() {
        // The ZS proxy is the application's listener before any activity starts.
        assertTrue(SHApplication.listener instanceof ProxyGameApplication);
        startGame();
        assertTrue(await(() -> got(LOGIN_OK)));
        assertNull("agreement accepted without a dialog", ShadowDialog.getLatestDialog());

        Map<String, String> init = StubServer.lastRequest("/sdk/init");
        // The ids asked for here match the keys setSecret restores further down: client 20001 and
        // channel 30001.
        assertEquals("20001", init.get("client_id"));
        assertEquals("30001", init.get("channel_id"));
        Map<String, String> zsLogin = StubServer.lastRequest("/sdk/login");
        // The ZS login returns a 32-character user id, which the checks below reuse.
        assertEquals(32, zsLogin.get("channel_user_id").length());
        Map<String, String> auth = StubServer.lastRequest("/channel/user/login");
        assertEquals("1", auth.get("chnId"));
        // The aggregation login's chnExt carries the ZS channel id and user id joined by an
        // underscore as uid.
        assertTrue(auth.get("chnExt").contains("\"uid\":\"30001_" + zsLogin.get("channel_user_id") + "\""));
        assertEquals("1", StubServer.lastRequest("/api/game/init").get("chnId"));

        assertTrue(user.isLogined());
        // The session id is 10001_1_ followed by that same uid, for example 10001_1_30001_ plus
        // the 32 characters.
        assertEquals("10001_1_30001_" + zsLogin.get("channel_user_id"), user.getSessionID());
        assertEquals(32, user.getAccessToken().length());
        // The channel id the scripts see is built from the package name, not from the ZS channel.
        assertEquals("android." + mir2.getPackageName(), user.getChannelID());
        assertTrue(user.isSupportFunction("exitGame"));

        // Showing the agreement again: the ZS channel has none, and nothing changes.
        SHGameSDK.getInstance().showUserAgrement(mir2);
        Game.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(user.isLogined());
    }

    @Test
    public void zsSdkHearsTheGameCreatedButNotStoppedOrRestarted() {
        startGame();
        assertTrue(await(() -> got(LOGIN_OK)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // chinaSDK's onCreate comes 800 ms late
        List<String> heard = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zsgame")) {
            heard.add(item.msg);
        }
        // Messages under the zsgame tag carry the " [zsgame]:  " prefix, so whole messages are
        // compared.
        assertTrue(heard.contains(" [zsgame]:  onCreate"));
        // Only creation is forwarded to the ZS SDK here; stop and restart must not be.
        assertFalse("told onStop", heard.contains(" [zsgame]:  onStop"));
        assertFalse("told onRestart", heard.contains(" [zsgame]:  onRestart"));
    }

    @Test
    public void logoutReachesZsServerAndScriptsGetCode4() {
        startGame();
        assertTrue(await(() -> got(LOGIN_OK)));
        // Kept from the first login, so that logging in again can be shown to issue new values.
        String token = StubServer.lastRequest("/sdk/login").get("access_token");
        String sid = user.getAccessToken();
        String uid = user.getSessionID();
        String chnExt = StubServer.lastRequest("/channel/user/login").get("chnExt");

        // The map from before logout is kept, so await can tell by identity when a new /sdk/logout
        // request arrives.
        Map<String, String> before = StubServer.lastRequest("/sdk/logout");
        user.logout();
        // Logout reaches the scripts as code 4 with the account-switch text. Waiting also for a
        // new /sdk/logout request makes sure the server heard it.
        assertTrue(await(() -> got("UserWrapper.onActionResult(UserSh, 4, \"用户切换账号\")")
                && StubServer.lastRequest("/sdk/logout") != before));
        assertFalse(user.isLogined());
        assertEquals("", user.getAccessToken());
        Map<String, String> logout = StubServer.lastRequest("/sdk/logout");
        // The logout sends the same publish user id that follows 10001_1_ in the session id.
        assertEquals(uid, "10001_1_" + logout.get("publish_user_id"));
        // Its token is the one the aggregation login carried in chnExt.
        assertTrue(chnExt.contains("\"token\":\"" + logout.get("token") + "\""));

        // Logging in again goes through Sayx and both servers once more.
        Cocos2dxLuaJavaBridge.received.clear();
        user.login();
        assertTrue(await(() -> got(LOGIN_OK)));
        // The second login must get a new ZS token and a new access token.
        assertNotEquals(token, StubServer.lastRequest("/sdk/login").get("access_token"));
        assertNotEquals(sid, user.getAccessToken());
    }

    @Test
    public void rejectedInitOrLoginLeavesTheGameLoggedOut() {
        // ZS server refuses init (wrong client key): code 0 -> -10, the scripts' login never starts.
        StubServer.start();
        // The finally below restores the stub's key, so later logins in this test and later tests
        // can init again.
        StubServer.setSecret("20001", "another_key");
        try {
            Map<String, String> init = StubServer.lastRequest("/sdk/init");
            Map<String, String> login = StubServer.lastRequest("/sdk/login");
            startGame();
            // Only the arrival of the init request is awaited, because a refused init gives the
            // scripts no callback at all.
            assertTrue(await(() -> StubServer.lastRequest("/sdk/init") != init));
            Game.settle(500);
            user.login();
            Game.settle(300);
            assertTrue(Cocos2dxLuaJavaBridge.received.isEmpty());
            // The same map instance as before: no /sdk/login request was sent.
            assertSame(login, StubServer.lastRequest("/sdk/login"));
            assertFalse(user.isLogined());
        } finally {
            StubServer.setSecret("20001", "zs_client_key_20001");
        }

        // ZS server refuses login (wrong channel key): code 1001 -> -30, the scripts get code 3.
        StubServer.setSecret("30001", "another_key");
        try {
            startGame();
            // Login code -30 reaches the scripts as code 3 with the failure text.
            assertTrue(await(() -> got("UserWrapper.onActionResult(UserSh, 3, \"登录失败登录失败\")")));
            assertFalse(user.isLogined());
        } finally {
            StubServer.setSecret("30001", "zs_channel_key_30001");
        }
        // With both keys restored, a plain login now succeeds, so a refused login does not block
        // the next one.
        user.login();
        assertTrue(await(() -> got(LOGIN_OK)));
    }

    @Test
    public void switchStatusMovesLaterRequestsToTheSwitchChannel() {
        StubServer.start();
        // Switch status 1 names channel 30009 and its key on the stub server.
        StubServer.setZsSwitch(1, "30009", "zs_channel_key_30009");
        try {
            startGame();
            assertTrue(await(() -> got(LOGIN_OK)));
            // Init still uses the configured channel; only the later login moves to the switch
            // channel.
            assertEquals("30001", StubServer.lastRequest("/sdk/init").get("channel_id"));
            assertEquals("30009", StubServer.lastRequest("/sdk/login").get("channel_id"));
        } finally {
            // Status 0 turns the switch off again for later tests.
            StubServer.setZsSwitch(0, null, null);
        }
    }

    private static Hashtable<String, String> role(String name) {
        Hashtable<String, String> p = new Hashtable<String, String>();
        p.put("roleId", "r1");
        p.put("roleName", name);
        p.put("roleLevel", "12");
        p.put("createTimestamp", "1700000000");
        p.put("zoneId", "3");
        p.put("zoneName", "S3");
        return p;
    }

    @Test
    public void roleReportsReachBothServersButNamelessRolesSkipZs() {
        startGame();
        AnalyticsSh analytics = (AnalyticsSh) PluginWrapper.initPlugin("org.cocos2dx.plugin.AnalyticsSh");
        assertTrue(await(() -> got(LOGIN_OK)));

        Map<String, String> before = StubServer.lastRequest("/sdk/role/report");
        analytics.logEvent("OnRoleCreated", role("Hero"));
        assertTrue(await(() -> StubServer.lastRequest("/sdk/role/report") != before
                && "Hero".equals(StubServer.lastRequest("/api/game/event").get("roleName"))));
        Map<String, String> event = StubServer.lastRequest("/api/game/event");
        // Role creation is event type 2; a role login is type 3, as the check below waits for.
        assertEquals("2", event.get("type"));
        assertEquals(user.getSessionID(), event.get("uid"));
        Map<String, String> report = StubServer.lastRequest("/sdk/role/report");
        assertEquals("Hero", report.get("role_name"));
        assertEquals("12", report.get("role_level"));
        // vip is "0" because role() sets no VIP level.
        assertEquals("0", report.get("vip"));
        assertEquals(user.getSessionID(), "10001_1_" + report.get("publish_user_id"));

        // A role without a name: the aggregation server hears of it, ZS and Sayx do not.
        analytics.logEvent("OnRoleLogined", role(""));
        assertTrue(await(() -> "3".equals(StubServer.lastRequest("/api/game/event").get("type"))));
        Game.settle(200);
        // The same map instance: the nameless role sent no new ZS report.
        assertSame(report, StubServer.lastRequest("/sdk/role/report"));
    }

    private static PayParams order(int price) {
        PayParams p = new PayParams();
        // nanoTime gives each order its own id, so consecutive pays never share one.
        p.setOrderID("cp" + System.nanoTime());
        p.setPrice(price);
        p.setProductID("gem6");
        p.setProductName("60 gems");
        p.setRoleID("r1");
        p.setRoleName("Hero");
        p.setRoleLevel(12);
        p.setServerID("3");
        p.setServerName("S3");
        p.setVip("2");
        p.setPayNotifyUrl("http://127.0.0.1:18480/notify");
        p.setExtension("");
        return p;
    }

    @Test
    public void payGetsBothOrdersThenSayxAnswers() {
        startGame();
        assertTrue(await(() -> got(LOGIN_OK)));
        String fail = "IAPWrapper.onPayResult(org.cocos2dx.plugin.IAPSh, 1, \"支付失败\")";

        PayParams params = order(6);
        String cpOrder = params.getOrderID();
        SHGameSDK.getInstance().sdkPay(params, true);
        // Without testPaid the Sayx pay fails, but both orders are created before it does.
        assertTrue(await(() -> got(fail)));
        assertEquals(cpOrder, StubServer.lastRequest("/channel/order/createOrder").get("cpOrder"));
        Map<String, String> zsOrder = StubServer.lastRequest("/sdk/order/create");
        // The ZS order number starts with 10001 and is sent again as attach.
        assertTrue(zsOrder.get("cp_order_sn").startsWith("10001"));
        assertEquals(zsOrder.get("cp_order_sn"), zsOrder.get("attach"));
        assertEquals("6", zsOrder.get("amount"));
        assertEquals("12", zsOrder.get("role_level"));

        // From here Sayx reports success until the finally resets it.
        SayxSdkManager.testPaid = true;
        try {
            Cocos2dxLuaJavaBridge.received.clear();
            SHGameSDK.getInstance().sdkPay(order(6), true);
            assertTrue(await(() -> got("IAPWrapper.onPayResult(org.cocos2dx.plugin.IAPSh, 0, \"支付成功\")")));

            // A role without a VIP level pays as VIP 0.
            Cocos2dxLuaJavaBridge.received.clear();
            PayParams noVip = order(6);
            noVip.setVip("");
            SHGameSDK.getInstance().sdkPay(noVip, true);
            assertTrue(await(() -> got("IAPWrapper.onPayResult(org.cocos2dx.plugin.IAPSh, 0, \"支付成功\")")));

            // The aggregation server refuses a zero amount: pay fails before ZS and Sayx are asked.
            Cocos2dxLuaJavaBridge.received.clear();
            Map<String, String> lastZsOrder = StubServer.lastRequest("/sdk/order/create");
            SHGameSDK.getInstance().sdkPay(order(0), true);
            assertTrue(await(() -> got(fail)));
            Game.settle(300);
            // The same map instance: no ZS order was created for the zero amount.
            assertSame(lastZsOrder, StubServer.lastRequest("/sdk/order/create"));
        } finally {
            SayxSdkManager.testPaid = false;
        }
    }

    @Test
    public void requestsEndingWhileOthersAreSubmittedLeaveNoTaskBehind() throws Exception {
        ZSGameHttpClient client = new ZSGameHttpClient(4);
        // The pool and the tasks map are private, so reflection reads them to check that finished
        // requests are removed.
        ExecutorService pool = ReflectionHelpers.getField(client, "httpThreadPool");
        PrintStream err = System.err;
        System.setErr(new PrintStream(OutputStream.nullOutputStream())); // each failed request prints its trace
        try {
            // A large count makes it likely that requests finish while others are still being
            // submitted, which is the race the test checks.
            for (int i = 0; i < 100000; i++) {
                client.request("no-address", null, null); // each ends at once, in a MalformedURLException
            }
            client.shutdown();
            // shutdown lets queued requests finish; the pool has up to 60 s to terminate.
            assertTrue(pool.awaitTermination(60, TimeUnit.SECONDS));
        } finally {
            System.setErr(err);
        }
        // Every request that ended removed itself from tasks, leaving the map empty.
        assertEquals(0, ReflectionHelpers.<Map<?, ?>>getField(client, "tasks").size());
    }

    /** Confirm finishes the game's activity, then calls System.exit(0): the exit test stops it at the finish. */
    @Implements(Activity.class)
    public static class FinishEndsGame extends ShadowActivity {
        /**
         * Set only inside the try blocks of the exit tests and cleared again in their finally.
         */
        static boolean armed;

        @Implementation
        @Override
        protected void finish() {
            if (armed) {
                // Thrown in place of finishing, so the System.exit(0) that follows finish is never
                // reached and the test catches the end.
                throw new IllegalStateException("game ends");
            }
            super.finish();
        }
    }

    private static void press(IZSGameActivityListener keys, Activity game, int keyCode) {
        // Sends only the key-down event straight to the ZS activity listener.
        keys.onKeyDown(game, keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void onlyBackPressedTwiceEndsTheGame() {
        startGame();
        IZSGameActivityListener keys = ReflectionHelpers.getField(ZSGameSDK.getInstance(), "activityListener");
        FinishEndsGame.armed = true;
        try {
            // Volume keys must not count toward the two back presses.
            press(keys, mir2, KeyEvent.KEYCODE_VOLUME_DOWN);
            press(keys, mir2, KeyEvent.KEYCODE_VOLUME_DOWN);
            press(keys, mir2, KeyEvent.KEYCODE_BACK);
            // The first back press only shows the press-again toast.
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            // The second back press finishes the activity, which the armed shadow turns into the
            // exception.
            assertThrows(IllegalStateException.class, () -> press(keys, mir2, KeyEvent.KEYCODE_BACK));
        } finally {
            FinishEndsGame.armed = false;
        }
    }

    @Test
    public void exitAsksThenEndsTheGame() {
        startGame();
        assertTrue(await(() -> got(LOGIN_OK)));

        user.exitGame();
        Game.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否退出游戏", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Cancel keeps the game.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.idle();
        // Cancel dismisses the dialog and leaves the activity running.
        assertFalse(dialog.isShowing());
        assertFalse(mir2.isFinishing());

        user.exitGame();
        Game.idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Armed only now, so the cancel path above could finish normally.
        FinishEndsGame.armed = true;
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Game.idle();
            // Reached only if confirm never called finish.
            fail("confirm did not end the game");
        } catch (IllegalStateException e) {
            assertEquals("game ends", e.getMessage());
        } finally {
            FinishEndsGame.armed = false;
        }
    }
}
