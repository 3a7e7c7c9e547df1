/*
 * Walks the account flow through UserSh on channel 0. Agreeing to the agreement triggers init and
 * login, and each outcome shows up as a call recorded in Cocos2dxLuaJavaBridge.received. Tests
 * feed answers directly into the SDK's ChannelListener, taken by reflection, call logout and
 * exitGame, and use chinaSDK for phone binding and age. load starts Mir2 and loads UserSh; agree
 * taps tv_agree on the latest dialog and waits for the login. FreshStart clears static state
 * before each test, and GameEnds turns the game's exit into a thrown GameEnds.Ended.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.plugin.plgUser;
import com.gartatia.SdkInner;
import com.meldelin.plugin_common_classes.LoginResult;
import com.meldelin.plugin_common_classes.listener.ChannelListener;
import com.meldelin.plugin_core.MeldelinSdkApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.FreshStart;
import testsupport.Game;
import testsupport.GameEnds;

/** The account flow on channel 0 from UserSh as the scripts load it: login, logout, exit, phone and age. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStart.class, shadows = GameEnds.class)
public class UserShAccountTest {
    /**
     * The bridge's static list of calls made into Lua, in the order they were made.
     */
    private static final List<String> lua = Cocos2dxLuaJavaBridge.received;

    /**
     * Builds the exact call text; for example, code(2, "User login succeed") gives
     * UserWrapper.onActionResult(UserSh, 2, "User login succeed").
     */
    private static String code(int code, String msg) {
        return "UserWrapper.onActionResult(UserSh, " + code + ", \"" + msg + "\")";
    }

    /** UserSh loaded as the scripts load it; the agreement is agreed only when agree is true. */
    private static UserSh load(boolean agree) {
        Game.startMir2();
        UserSh user = (UserSh) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserSh");
        Game.idle();
        if (agree) agree(user);
        return user;
    }

    /** Agree, then up to 2.5 s for the init and login that follow. */
    private static void agree(UserSh user) {
        // The agree button's id is looked up by name in the game's resources.
        ShadowDialog.getLatestDialog().findViewById(PluginWrapper.getContext().getResources()
                .getIdentifier("tv_agree", "id", PluginWrapper.getContext().getPackageName())).performClick();
        // Up to 50 rounds of 50 ms, 2.5 s in all, until logged in; the extra 100 ms lets the calls
        // that follow login land.
        for (int i = 0; i < 50 && !user.isLogined(); i++) Game.settle(50);
        Game.settle(100);
    }

    @Test
    public void agreeInitsThePluginAndLogsInWithCode2() {
        UserSh user = load(true);

        // Exactly one Lua call is expected, so no other result may be sent during agree and login.
        assertEquals(Arrays.asList(code(2, "User login succeed")), lua);
        assertFalse(MeldelinSdkApi.mUDID.isEmpty());
        assertTrue(user.isLogined());
        assertEquals(SdkInner.getUid(), user.getSessionID());
        // The token must be 32 lowercase hex characters.
        assertTrue(user.getAccessToken().matches("[0-9a-f]{32}"));
        assertEquals("android.com.altarel.mirlaunchtest_miniclient_nhhj", user.getChannelID());
        assertTrue(user.isSupportFunction("exitGame"));
        assertFalse(user.isSupportFunction("pay"));
    }

    @Test
    public void loginBeforeInitIsIgnoredAndWhenLoggedInRepeatsCode2() {
        UserSh user = load(false);
        // Before the agreement the SDK has not inited, so login sends nothing to Lua and the token
        // stays "".
        user.login();
        Game.settle(300);
        assertTrue(lua.isEmpty());
        assertEquals("", user.getAccessToken());

        agree(user);
        String token = user.getAccessToken();
        // A second login while already logged in repeats code 2 with a different message and keeps
        // the same token.
        user.login();
        Game.settle(300);
        assertEquals(Arrays.asList(code(2, "User login succeed"), code(2, "Already logined!")), lua);
        assertEquals(token, user.getAccessToken());
    }

    @Test
    public void badLoginAnswersLeaveTheUserOutAndAFailedSignInGivesCode3() {
        UserSh user = load(true);
        String token = user.getAccessToken();
        // The SDK's listener, read from its static field, lets the test feed login answers in
        // directly.
        ChannelListener channel = ReflectionHelpers.getStaticField(SdkInner.class, "sListener");

        LoginResult noSid = new LoginResult();
        noSid.setUid("u1");
        noSid.setExtension("{\"data\":{\"uid\":\"u1\"}}");
        // An answer whose extension holds a uid but no sid, and then one that is not JSON, must
        // each be rejected.
        channel.onLoginResult(noSid);
        LoginResult notJson = new LoginResult();
        notJson.setExtension("<html>502</html>");
        channel.onLoginResult(notJson);
        Game.idle();
        assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
        // Still only the earlier login call: rejected answers send nothing to Lua and leave the
        // token unchanged.
        assertEquals(1, lua.size());
        assertEquals(token, user.getAccessToken());

        // A failed result gives code 3, with the SDK's message appended to the failure text.
        channel.onResult(-2, "cancelled");
        Game.idle();
        assertEquals(code(3, "登录失败cancelled"), lua.get(1));
        assertFalse(user.isLogined());
        assertEquals("", user.getSessionID());
    }

    @Test
    public void logoutGivesCode4ThenTheChannelLogsInAgain() {
        UserSh user = load(true);
        String token = user.getAccessToken();
        user.logout();
        // Runs one task at a time, so the check sees code 4 before the channel's automatic login
        // runs.
        for (int i = 0; i < 20 && !lua.contains(code(4, "用户切换账号")); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(code(4, "用户切换账号"), lua.get(1));
        assertFalse(user.isLogined());
        assertEquals("", user.getAccessToken());

        // Draining the looper now lets that login finish, and it must bring a new token.
        Game.idle();
        assertEquals(code(2, "User login succeed"), lua.get(lua.size() - 1));
        assertTrue(user.isLogined());
        assertNotEquals(token, user.getAccessToken());
    }

    @Test
    public void exitAsksFirstAndEndsTheGameOnlyWhenConfirmed() {
        UserSh user = load(true);
        user.exitGame();
        Game.idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("继续游戏", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button keeps the game running and the user logged in.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.idle();
        assertFalse(confirm.isShowing());
        assertTrue(user.isLogined());

        user.exitGame();
        Game.idle();
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // GameEnds throws Ended when the game ends, so running the looper after confirming must
        // throw.
        assertThrows(GameEnds.Ended.class, Game::idle);
    }

    @Test
    public void phoneBindingReportsToTheMessageListener() {
        load(true);
        chinaSDK sdk = chinaSDK.getInstance();
        final List<String> messages = new ArrayList<String>();
        assertFalse(sdk.checkBindPhoneState());

        sdk.sendCode("13800138000", (code, msg) -> messages.add(code + " " + msg));
        sdk.bindPhone("13800138000", "000000", (code, msg) -> messages.add(code + " " + msg));
        // The first bindPhone, with code 000000, answers 0; this second one answers 3 and binds
        // the phone.
        sdk.bindPhone("13800138000", "138000", (code, msg) -> messages.add(code + " " + msg));
        Game.idle();
        assertEquals(Arrays.asList("2 验证码已发送", "0 验证码错误", "3 绑定成功"), messages);
        assertTrue(sdk.checkBindPhoneState());
        // Once the phone is bound, the age is reported as 18.
        assertEquals(18, sdk.getTrueNameAge());
    }

    @Test
    public void phoneAndAgeWithNoUserPluginYetAnswerNone() {
        // Clearing the user plugin instance restores the state from before init.
        ReflectionHelpers.setStaticField(plgUser.class, "instance", null); // as before init
        chinaSDK sdk = chinaSDK.getInstance();
        final List<String> messages = new ArrayList<String>();
        assertFalse(sdk.checkBindPhoneState());
        assertEquals(0, sdk.getTrueNameAge());
        sdk.sendCode("13800138000", (code, msg) -> messages.add(code + " " + msg));
        sdk.bindPhone("13800138000", "138000", (code, msg) -> messages.add(code + " " + msg));
        Game.idle();
        // With no user plugin, neither callback may be called.
        assertTrue(messages.isEmpty());
    }
}
