// Not a stand-in itself: the shared record of the calls the ad/attribution SDK stand-ins
// (BaiduAction, AppLog, GameReportHelper, GismSDK, QiLinTrans, TurboAgent, GDTAction, ActionUtils)
// receive. Each call prints one line and is kept in order so a test can read what was passed.
package adsdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AdCalls {
    /** "Class.method(arg, ...)" of every call, oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private AdCalls() {
    }

    public static void record(String sdk, String method, Object... args) {
        String a = Arrays.deepToString(args);
        String line = sdk + "." + method + "(" + a.substring(1, a.length() - 1) + ")";
        calls.add(line);
        System.out.println("[ad] " + line);
    }
}
