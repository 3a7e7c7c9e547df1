/*
 * Tests SHGameSDK.sdkPay from order to result. The order text the plugin sends is read back from
 * its "gameSDK" log, and the scripts' result from Cocos2dxLuaJavaBridge.received. What chinaSDK
 * tells its listeners is captured by a recording proxy added to its listener list. PayTask.paid
 * chooses whether a pay succeeds and is set back to false after each test.
 */
package com.belnotec.yegameSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.belnotec.yegameSdk.yegame.IListener;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.param.PayParams;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.UserSh;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.FreshStart;
import testsupport.Game;

/** SHGameSDK.sdkPay -> order -> channel 0 pay -> Alipay stand-in -> result to the scripts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStart.class)
public class SHGameSDKPayTest {

    /** What chinaSDK tells the game's listeners, recorded beside the scripts' UserSh listener. */
    private final List<String> heard = new ArrayList<String>();
    /**
     * A dynamic proxy records every IListener call as its name and arguments. equals and hashCode
     * are answered directly, so list lookups and removals on the proxy work and are not recorded.
     */
    private final IListener recorder = (IListener) Proxy.newProxyInstance(IListener.class.getClassLoader(),
            new Class<?>[] {IListener.class}, (proxy, m, a) -> {
                if (m.getName().equals("equals")) return proxy == a[0];
                if (m.getName().equals("hashCode")) return 0;
                heard.add(m.getName() + Arrays.toString(a));
                return null;
            });

    /** Joins after the scripts' UserSh listener (chinaSDK keeps only the first one set). */
    private void listen() {
        // Must be called after the scripts' listener is in place, so that the recorder joins as
        // the second entry.
        ReflectionHelpers.<List<IListener>>getField(chinaSDK.getInstance(), "listeners").add(recorder);
    }

    @After
    public void unpaid() {
        PayTask.paid = false;
    }

    /**
     * The total is price times buyNum, so price 6 and buyNum 2 give total_amount=12 in the order
     * text.
     */
    static PayParams order(String orderId, int price, int buyNum) {
        PayParams p = new PayParams();
        p.setProductID("g1");
        p.setProductName("gold");
        p.setPrice(price);
        p.setBuyNum(buyNum);
        p.setServerID("3");
        p.setServerName("s3");
        p.setRoleID("r7");
        p.setRoleName("hero");
        p.setRoleLevel(2);
        p.setOrderID(orderId);
        p.setExtension("ext");
        return p;
    }

    /** The order text the plugin handed to the host's pay service, per pay. */
    static List<String> pluginOrders() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gameSDK")) {
            // 14 is the length of "plugin sdkPay ", so only the order text is kept.
            if (item.msg.startsWith("plugin sdkPay ")) out.add(item.msg.substring(14));
        }
        return out;
    }

    static String lastToScripts() {
        // Throws an index error if nothing has reached the scripts yet.
        return Cocos2dxLuaJavaBridge.received.get(Cocos2dxLuaJavaBridge.received.size() - 1);
    }

    @Test
    public void unpaidThenPaidReachTheScriptsThroughIAPWrapper() {
        Game.loggedIn();
        listen();

        SHGameSDK.getInstance().sdkPay(order("cp1", 6, 2), true);
        Game.settle(300);
        String order = pluginOrders().get(0);
        // Only the fixed fields at the start and end of the order text are compared; the middle is
        // left unchecked.
        assertTrue(order, order.startsWith("out_trade_no=cp1&subject=gold&total_amount=12&body=g1&passback_params=ext&"));
        assertTrue(order, order.endsWith("&role_id=r7&server_id=3"));
        // An unpaid order gives the scripts code 1, and chinaSDK's listeners onResult with -50.
        assertEquals("IAPWrapper.onPayResult(org.cocos2dx.plugin.IAPSh, 1, \"fail\")", lastToScripts());
        assertEquals(Arrays.asList("onResult[-50, fail]"), heard);

        // From here the pay succeeds: code 0 for the scripts, and onPayResult with the order id
        // for the listeners.
        PayTask.paid = true;
        SHGameSDK.getInstance().sdkPay(order("cp2", 6, 1), true);
        Game.settle(300);
        assertEquals("IAPWrapper.onPayResult(org.cocos2dx.plugin.IAPSh, 0, \"支付成功\")", lastToScripts());
        assertEquals("onPayResult[cp2]", heard.get(1));
    }

    @Test
    public void payBeforeInitIsRefusedAndCountZeroPaysOne() {
        Game.startMir2();
        // Only the plugin is created here; the agreement has not been accepted, so init has not
        // run.
        UserSh user = (UserSh) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserSh");
        Game.idle();
        listen();

        // Agreement not yet agreed, so no init: -10 with the init error, and the plugin is not asked.
        SHGameSDK.getInstance().sdkPay(order("cp3", 6, 1), true);
        Game.settle(300);
        assertEquals(Arrays.asList("onResult[-10, 初始化错误]"), heard);
        // No order text was logged, so the plugin's pay was never called.
        assertEquals(0, pluginOrders().size());

        Game.agreeAndLogin(user);
        SHGameSDK.getInstance().sdkPay(order("cp4", 6, 0), true);
        Game.settle(300);
        // buyNum 0 is paid as 1: 6 * 1 gives total_amount=6.
        assertTrue(pluginOrders().get(0).contains("&total_amount=6&"));
    }
}
