/*
 * Drives the game through login, role events and two payments, then checks which attribution calls
 * the ad SDK recorded in AdCalls.calls. The channel_name meta-data selects the reporter. With none
 * set, GDT calls appear. Set to juliang, AppLog and GameReportHelper calls appear and no GDT call
 * does. playAndPay produces the call list, and inOrder matches expected prefixes in sequence while
 * allowing unrelated calls between them. PayTask.paid is static state that decides whether a pay
 * succeeds, so it is reset after each test.
 */
package com.meldelin.plugin_core.proxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alipay.sdk.app.PayTask;
import com.belnotec.yegameSdk.SHGameSDK;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.meldelin.plugin_common_classes.PayParam;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import adsdk.AdCalls;

import org.cocos2dx.plugin.AnalyticsSh;
import org.cocos2dx.plugin.PluginWrapper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.FreshStart;
import testsupport.Game;

/** The plugin's attribution reports reach the ad SDK that the channel_name meta-data names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStart.class)
public class ReportProxyImplTest {

    @After
    public void unpaid() {
        // PayTask.paid is static and survives between tests, so it goes back to false here;
        // otherwise the next test's first pay would already succeed and report a purchase.
        PayTask.paid = false;
    }

    /** Logged in, a role made and levelled, then one pay unpaid and one paid. */
    private static List<String> playAndPay(String level) {
        // Cleared first so the returned list holds only calls from this run, not calls left by an
        // earlier test.
        AdCalls.calls.clear();
        Game.loggedIn();
        AnalyticsSh analytics = (AnalyticsSh) PluginWrapper.initPlugin("org.cocos2dx.plugin.AnalyticsSh");
        Hashtable<String, String> role = new Hashtable<String, String>();
        role.put("roleId", "r7");
        role.put("roleName", "hero");
        role.put("roleLevel", "1");
        role.put("createTimestamp", "1700000000");
        role.put("zoneId", "3");
        role.put("zoneName", "s3");
        analytics.logEvent("OnRoleCreated", role);
        // The same table is reused for the level-up with only roleLevel changed; the GDT test
        // passes 2 and the juliang test passes x.
        role.put("roleLevel", level);
        analytics.logEvent("OnRoleLevelup", role);
        PayParams order = new PayParams();
        order.setProductID("g1");
        order.setProductName("gold");
        // Price 6 with a buy count of 2 makes a total of 12: GDT must report it as 1200 cents and
        // juliang as 12.
        order.setPrice(6);
        order.setBuyNum(2);
        order.setOrderID("cp5");
        SHGameSDK.getInstance().sdkPay(order, true);
        Game.settle(300);
        // With PayTask.paid still false, the first pay must report no purchase; the fragment
        // urchase matches both onPurchase and onEventPurchase.
        assertFalse(AdCalls.calls.toString(), AdCalls.calls.toString().contains("urchase"));
        PayTask.paid = true;
        SHGameSDK.getInstance().sdkPay(order, true);
        Game.settle(300);
        return new ArrayList<String>(AdCalls.calls);
    }

    /** True when calls hold each of expected, in that order (other calls may come between). */
    private static boolean inOrder(List<String> calls, String... expected) {
        int at = 0;
        for (String e : expected) {
            while (at < calls.size() && !calls.get(at).startsWith(e)) at++;
            // The post-increment steps past the matched call, so the next expected prefix has to
            // appear later. For calls [A, x, B] and expected A, B: A matches at 0 and at becomes
            // 1; B matches at 2 and the result is true. For expected B, A: B matches at 2 and at
            // becomes 3; A then finds nothing, and 3 >= 3 returns false.
            if (at++ >= calls.size()) return false;
        }
        return true;
    }

    @Test
    public void gdtHearsInitRegisterLoginRoleAndPurchaseInCents() {
        List<String> calls = playAndPay("2");
        assertTrue(calls.toString(), inOrder(calls,
                "GDTAction.init(1110001, samplegdtkey, ", "GDTAction.logAction(START_APP)",
                "ActionUtils.onRegister(REGISTER, true)", "ActionUtils.onLogin(LOGIN, true)",
                "ActionUtils.onCreateRole(hero)", "ActionUtils.onUpdateLevel(2)",
                "ActionUtils.onPurchase(PURCHASE, gold, g1, 1, platform, CNY, 1200, true)"));
    }

    @Test
    public void gdtPurchaseOfADecimalPriceKeepsEveryCent() {
        PayParam pay = new PayParam();
        // 9.9 yuan must come out as exactly 990 cents, with no cent lost in the conversion from
        // the decimal string.
        pay.setPrice("9.9");
        pay.setGoodsName("gold");
        pay.setGoodsID("g1");
        AdCalls.calls.clear();
        new ReportProxyImpl().pay(pay, RuntimeEnvironment.getApplication());
        assertTrue(AdCalls.calls.toString(), AdCalls.calls.contains("ActionUtils.onPurchase(PURCHASE, gold, g1, 1, platform, CNY, 990, true)"));
    }

    @Test
    public void juliangNamedByMetaDataHearsTheSameAndPageResumeAndPause() throws Exception {
        // Robolectric's mutable package info lets the meta-data change before the SDK starts and
        // reads channel_name.
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        meta.putString("channel_name", "juliang");
        meta.putString("juliang_appid", "556677");

        List<String> calls = playAndPay("x");
        assertTrue(calls.toString(), inOrder(calls,
                "AppLog.init(556677, ", "AppLog.onResume()",
                "GameReportHelper.onEventRegister(platform, true)", "GameReportHelper.onEventLogin(login, true)",
                "GameReportHelper.onEventCreateGameRole(hero)",
                "GameReportHelper.onEventPurchase(gift, gold, g1, 1, platform, rmb, true, 12)"));
        assertFalse(calls.toString().contains("UpdateLevel"));
        assertFalse(calls.toString().contains("GDTAction"));
        // Flushes delayed posts left over from login and pay, so that after the clear only the
        // pause and resume calls are collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdCalls.calls.clear();
        // The game goes to the background and back: chinaSDK hands both on 800 ms later.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause((Activity) PluginWrapper.getContext());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume((Activity) PluginWrapper.getContext());
        // One second covers the 800 ms delay before the SDK forwards pause and resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AdCalls.calls.toString(), inOrder(AdCalls.calls, "AppLog.onPause()", "AppLog.onResume()"));
    }
}
