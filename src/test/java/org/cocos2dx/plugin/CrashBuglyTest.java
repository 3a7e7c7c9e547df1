/*
 * Loads CrashBugly through PluginWrapper and calls it the way the scripts do, then compares
 * CrashReport.records, the list of calls Bugly received. Init must come first with the app id and
 * version. User id, user data and log lines follow, and a Lua error arrives as crash type 6 with a
 * title and a trimmed stack. Empty keys or values send nothing. The last test reads the registered
 * crash callback and checks that it adds a luastack entry for native crashes only.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Game;

/** CrashBugly, loaded as the scripts load it, sets Bugly up and hands it what the scripts report. */
@RunWith(RobolectricTestRunner.class)
public class CrashBuglyTest {

    private CrashBugly crash;

    @Before
    public void load() {
        // records is static, so it is cleared before each test.
        CrashReport.records.clear();
        Game.startMir2();
        crash = (CrashBugly) PluginWrapper.initPlugin("org.cocos2dx.plugin.CrashBugly");
    }

    private static JSONObject params(String p1, String p2) throws Exception {
        return new JSONObject().put("Param1", p1).put("Param2", p2);
    }

    @Test
    public void setUpWithAppIdAndVersionThenReportsReachBugly() throws Exception {
        crash.setUserIdentifier("u1");
        crash.setUserData(params("server", "s1"));
        crash.setlog(params("net", "timeout"));
        crash.reportException(params("LUA ERROR", "stack traceback:\nA\n[string \"m.lua\"]:9: in f\nB"));
        // Reports arrive from another thread: up to 20 rounds of 50 ms, about 1 s, stopping once
        // all five expected records are in.
        for (int i = 0; i < 20 && CrashReport.records.size() < 5; i++) Game.settle(50);

        // The stack keeps the lines from [string "m.lua"]:9 onward, with the newline written as
        // backslash n, and the title is the [string "m.lua"] part of that line.
        assertEquals(Arrays.asList(
                "init app=samplebugly01 version=1.0.0(1) debug=false",
                "userId u1",
                "userData server=s1",
                "log I/net: timeout",
                "crash type=6 title=[string \"m.lua\"] reason=LUA ERROR stack=[string \"m.lua\"]:9: in f\\nB"
                        + " extra={} app=samplebugly01 version=1.0.0(1) user=u1 data={server=s1}"),
                CrashReport.records);
    }

    @Test
    public void emptyValuesSendNothingAndTitleFallsBackToReason() throws Exception {
        crash.setUserIdentifier("");
        crash.setUserData(params("", "v"));
        crash.setUserData(params("k", ""));
        crash.setlog(params("", "text"));
        crash.setlog(params("tag", ""));
        crash.reportException(params("attempt to call nil", "line one\nno position here"));
        // Only two records are expected, init and the crash, because each empty value sent
        // nothing.
        for (int i = 0; i < 20 && CrashReport.records.size() < 2; i++) Game.settle(50);

        assertEquals(2, CrashReport.records.size());
        // With no [string position in the text, the title falls back to the reason, and the stack
        // starts after the first line.
        assertTrue(CrashReport.records.get(1), CrashReport.records.get(1).startsWith(
                "crash type=6 title=attempt to call nil reason=attempt to call nil stack=no position here "));
    }

    @Test
    public void crashCallbackAddsLuaStackForNativeCrashesOnly() {
        // The callback registered during init is read from CrashReport's static field.
        CrashReport.CrashHandleCallback callback = ReflectionHelpers.getStaticField(CrashReport.class, "sCallback");

        Map<String, String> nativeCrash = callback.onCrashHandleStart(2, "SIGSEGV", "", "");
        // The engine stand-in has no Lua state, so the stack it gives is null; the field is still added.
        assertTrue(nativeCrash.containsKey("luastack"));
        assertNull(nativeCrash.get("luastack"));
        // Type 0, a Java exception here, must get an empty map with no luastack.
        assertTrue(callback.onCrashHandleStart(0, "java.lang.NullPointerException", "", "").isEmpty());
    }
}
