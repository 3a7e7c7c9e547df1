// Stand-in for Tencent Bugly's log (com.tencent.bugly.crashreport.BuglyLog), the member CrashBugly
// calls by reflection: the line is kept by the CrashReport stand-in, not sent anywhere.
package com.tencent.bugly.crashreport;

public class BuglyLog {
    public static void i(String tag, String msg) {
        CrashReport.record("log I/" + tag + ": " + msg);
    }
}
