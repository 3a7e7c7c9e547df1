// Stand-in for Tencent Bugly's crash report SDK (com.tencent.bugly:crashreport), the members
// CrashBugly calls: set-up with app id, version and crash callback, user data and user id. The
// real AAR runs under Robolectric, but it sends to Bugly's own host at set-up and with every
// report, puts its handler in place of the JVM-wide default uncaught-exception handler, starts
// `logcat` and leaves its threads running (see README). This one sends nothing: each call is
// printed as a "[bugly] ..." line and kept in `records`, which tests read.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CrashReport {
    /** What Bugly was handed, oldest first: "init ...", "userData k=v", "userId u", "log ...", "crash ...". */
    public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    private static String sAppId = "";
    private static String sAppVersion = "";
    private static CrashHandleCallback sCallback;
    private static String sUserId = "";
    private static final Map<String, String> sUserData = new TreeMap<String, String>();

    /** Asked for extra fields when a crash is reported; null adds none. */
    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private CrashHandleCallback callback;
        private String appVersion = "";

        public UserStrategy(Context context) {
        }

        public synchronized void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }

        public synchronized void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug,
            UserStrategy strategy) {
        sAppId = appId;
        sAppVersion = strategy == null ? "" : strategy.appVersion;
        sCallback = strategy == null ? null : strategy.callback;
        record("init app=" + appId + " version=" + sAppVersion + " debug=" + isDebug);
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        sUserData.put(key, value);
        record("userData " + key + "=" + value);
    }

    public static synchronized void setUserId(String userId) {
        sUserId = userId;
        record("userId " + userId);
    }

    /** Not Bugly's API: how BuglyLog and InnerApi of this stand-in keep what they are handed. */
    public static void record(String line) {
        records.add(line);
        System.out.println("[bugly] " + line);
    }

    /**
     * Not Bugly's API: a crash report, as InnerApi hands it over. The crash callback is asked for
     * its extra fields, which join the app and user fields in the record.
     */
    public static void postCrash(int crashType, String errorType, String errorMessage, String errorStack) {
        CrashHandleCallback callback;
        synchronized (CrashReport.class) {
            callback = sCallback;
        }
        Map<String, String> extra = callback == null ? null
                : callback.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
        synchronized (CrashReport.class) {
            record("crash type=" + crashType + " title=" + errorType + " reason=" + errorMessage
                    + " stack=" + errorStack.replace("\n", "\\n") + " extra=" + extra + " app=" + sAppId
                    + " version=" + sAppVersion + " user=" + sUserId + " data=" + sUserData);
        }
    }
}
