/*
 * Feeds role events into AnalyticsSh.logEvent as the Lua scripts would, then reads what reached
 * the channel plugin from the gameSDK log tag. pluginReports collects each sdkSubExtraData line in
 * call order, so a test sees the type codes and fields. The tests also require that reports made
 * before login, unknown event names and calls without parameters produce no report.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import testsupport.FreshStart;
import testsupport.Game;

/** Role reports from the scripts' AnalyticsSh.logEvent reach the channel plugin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStart.class)
public class AnalyticsShTest {

    private static Hashtable<String, String> role(String level) {
        Hashtable<String, String> p = new Hashtable<String, String>();
        p.put("roleId", "r7");
        p.put("roleName", "hero");
        p.put("roleLevel", level);
        p.put("createTimestamp", "1700000000");
        p.put("zoneId", "3");
        p.put("zoneName", "s3");
        return p;
    }

    /** What the plugin's sdkSubExtraData received, one line a call. */
    private static List<String> pluginReports() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gameSDK")) {
            // The prefix "plugin sdkSubExtraData " is 23 characters long, so substring(23) keeps
            // only the reported fields.
            if (item.msg.startsWith("plugin sdkSubExtraData ")) out.add(item.msg.substring(23));
        }
        return out;
    }

    @Test
    public void roleEventsReachThePluginWithTheirTypeAndFields() {
        Game.loggedIn();
        AnalyticsSh analytics = (AnalyticsSh) PluginWrapper.initPlugin("org.cocos2dx.plugin.AnalyticsSh");

        analytics.logEvent("OnRoleCreated", role("1"));
        analytics.logEvent("OnRoleLogined", role("1"));
        analytics.logEvent("OnRoleLevelup", role("2"));
        // Reports are posted to the main looper, so it is drained before the log is read.
        Game.idle();

        // OnRoleCreated, OnRoleLogined and OnRoleLevelup map to types 2, 3 and 4; apart from the
        // type, only lv differs between them.
        String fields = " server=3/s3 role=r7/hero lv=%s payLevel=0 ext= ctime=1700000000 zs=0";
        List<String> expected = new ArrayList<String>();
        expected.add("type=2" + String.format(fields, "1"));
        expected.add("type=3" + String.format(fields, "1"));
        expected.add("type=4" + String.format(fields, "2"));
        assertEquals(expected, pluginReports());
    }

    @Test
    public void otherEventsAndReportsBeforeLoginSubmitNothing() {
        Game.startMir2();
        UserSh user = (UserSh) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserSh");
        AnalyticsSh analytics = (AnalyticsSh) PluginWrapper.initPlugin("org.cocos2dx.plugin.AnalyticsSh");
        Game.idle();

        // Agreement not yet agreed, so no login: chinaSDK refuses with -40, which UserSh only logs.
        analytics.logEvent("OnRoleCreated", role("1"));
        Game.idle();
        assertFalse(user.isLogined());
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserSh")) {
            // Any log line that ends in the refusal text counts, whatever comes before it.
            refused |= item.msg.endsWith("sdk返回结果：用户未登录");
        }
        assertTrue(refused);

        assertTrue(Game.agreeAndLogin(user).isLogined());
        analytics.logEvent("OnRoleDied", role("5"));
        // A call with no parameter table at all must also send nothing.
        analytics.logEvent("OnRoleLevelup");
        Game.idle();
        assertEquals(0, pluginReports().size());
    }
}
