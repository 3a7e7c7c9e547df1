// Stand-in for Tencent Bugly's engine crash entry (com.tencent.bugly.crashreport.inner.InnerApi),
// the member CrashBugly calls by reflection: the report is handed to the CrashReport stand-in on a
// worker thread, as the name's "Async" says; nothing is sent anywhere.
package com.tencent.bugly.crashreport.inner;

import com.tencent.bugly.crashreport.CrashReport;

public class InnerApi {
    public static void postCocos2dxCrashAsync(final int category, final String errorType, final String errorMsg,
            final String errorStack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CrashReport.postCrash(category, errorType, errorMsg, errorStack);
            }
        }, "bugly-report").start();
    }
}
