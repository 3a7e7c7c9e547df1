/*
 * Wires the CrashReport crash-reporting library into the plugin framework. The constructor runs
 * initSDK once with the app id and app version. A callback registered there attaches the Lua stack
 * to Lua crash reports. The report, user-data, user-id and log methods copy values out of the JSON
 * parameters, then post work to the main thread. On that thread they call library entry points by
 * class and method name through the nested Reflection helper. Reflection returns null on any
 * failure, so a missing library method never throws to the caller.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class CrashBugly implements InterfaceCrash
{

    protected static String TAG = "CrashBugly";

    /**
     * Public and mutable; convertToCanonicalName prefixes every relative class name with it, so
     * changing it redirects all reflective calls.
     */
    public static String sdkPackageName = "com.tencent.bugly";

    private static boolean isDebug = false;

    private Context mContext = null;

    /**
     * Per-instance flag, so it prevents a second initCrashReport only for the same CrashBugly
     * object.
     */
    private boolean mDidInit = false;

    public CrashBugly(Context context)
    {
        this.mContext = context;

        // The id is passed to initSDK unchecked; any exception during initialisation is printed
        // and swallowed, leaving mDidInit false.
        String buglyAppID = PluginWrapper.getMDString("buglyappid");

        LogD("initDeveloperInfo invoked buglyAppID:" + buglyAppID);

        try
        {
            initSDK(buglyAppID);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected static void LogD(String msg)
    {
        Log.d(TAG, msg);
    }
    protected static void LogE(String msg, Exception e)
    {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo)
    {
    }

    @Override
    public String getSDKVersion()
    {
        return "3.3.4";
    }

    @Override
    public String getPluginVersion()
    {
        return "0.2.0";
    }

    /**
     * Lets this class call library methods by name, so a missing class or method shows up as a
     * null result instead of a load-time error.
     */
    private static class Reflection
    {

        /**
         * 调用静态方法
         * @param canonicalClassName 类的完整包名
         * @param methodName   方法名
         * @param args         参数
         * @param parameterTypes 参数类型
         * @return 方法返回值，失败时为 null
         */
        public static Object invokeStaticMethod(
                String canonicalClassName, String methodName, Object[] args,
                Class<?>... parameterTypes) {
            // Stays null whenever any step below throws, which is also indistinguishable from a
            // method that legitimately returns null.
            Object retObj = null;
            try {
                // 获取类
                Class<?> cls = Class.forName(canonicalClassName);
                // 获取方法
                Method method =
                        cls.getDeclaredMethod(methodName, parameterTypes);
                // 安全设置
                method.setAccessible(true);
                // 调用方法
                retObj = method.invoke(null, args);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retObj;
        }
    }

    /**
     * For example "crashreport.CrashReport" becomes "com.tencent.bugly.crashreport.CrashReport".
     */
    private String convertToCanonicalName(String errorPackageName) {
        StringBuilder sb = new StringBuilder();
        // Restores the default prefix if the public field was set to null.
        if (null == sdkPackageName) sdkPackageName = "com.tencent.bugly";
        sb.append(sdkPackageName);
        sb.append(".");
        sb.append(errorPackageName);
        return sb.toString();
    }

    /**
     * Instance field initialisers run before the constructor body, so this callback already exists
     * when the constructor calls initSDK and registers it.
     */
    private CrashReport.CrashHandleCallback crashCallback =
            new CrashReport.CrashHandleCallback() {
                @Override
                public synchronized Map<String, String> onCrashHandleStart(
                        int crashType, String errorType, String errorMessage, String errorStack) {

                    Map<String, String> retInfo =
                            new HashMap<String, String>();

                    // 2: Lua 脚本崩溃，附带 Lua 调用栈
                    if (crashType == 2)
                    {
                        String luaStackStr = null;
                        try {
                            // Asks Cocos2dxHelper.getLuaStackString(0) for the stack; if that
                            // lookup fails, Reflection yields null and "luastack" maps to null,
                            // which HashMap accepts.
                            luaStackStr = (String)Reflection.invokeStaticMethod(
                                    "org.cocos2dx.lib.Cocos2dxHelper", "getLuaStackString",
                                    new Object[] { 0 }, int.class);
                        } catch (Exception e) {
                            // Reached only by exceptions outside Reflection, such as a
                            // ClassCastException if the returned value is not a String; the
                            // exception text is then reported in place of the stack.
                            luaStackStr = e.toString();
                        }
                        retInfo.put("luastack", luaStackStr);
                        Log.d(TAG, "luaStackStr = " + luaStackStr);
                    }

                    // For every crash type other than 2 the map is empty, so no extra data is
                    // attached.
                    return retInfo;
                }
            };

    public String getVersion()
    {
        // Stays "" if the package lookup fails; the exception is ignored here.
        String version = "";
        try
        {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName; // 版本名
        } catch (Exception e)
        {
        }
        return  version;
    }

    public String getVersionCode()
    {
        // Default of 1 is returned as "1" when the package lookup fails.
        int versionCode = 1;

        try
        {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return String.valueOf(versionCode);
    }

    protected void initSDK(String buglyAppID)
    {
        if(!mDidInit)
        {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
            strategy.setCrashHandleCallback(crashCallback);
            // For version name "1.2.0" and code 15, the reported app version is "1.2.0(15)".
            strategy.setAppVersion(getVersion() + "(" + getVersionCode() + ")");
            String packageName = mContext.getPackageName();

            LogD("init appID = " + buglyAppID);
            LogD("packageName = " + packageName);

            // isDebug is a static false, so the library is always initialised with debug off by
            // this class.
            CrashReport.initCrashReport(mContext, buglyAppID, isDebug, strategy);

            mDidInit = true;
        }
    }

    @Override
    public boolean isSupportFunction(String methodName)
    {
        // Claims support for every method name, including ones this class does not implement.
        return true;
    }

    @Override
    public void reportException(JSONObject params)
    {
        // optString returns "" for a missing key, so Param1 (reason) and Param2 (stack text) are
        // never null here.
        final String type = params.optString("Param1");
        final String error = params.optString("Param2");

        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                Log.d(TAG,  "reportException ");
                String stack = error;
                String reason = type;
                String title = "";

                try {
                    // Example: error "stack traceback:\nL1\n[C]: in ?\nL3". This step drops the
                    // first line and trims, leaving "L1\n[C]: in ?\nL3".
                    if (stack.startsWith("stack traceback")) {
                        int ix = stack.indexOf("\n");
                        stack = stack.substring(ix + 1, stack.length()).trim();
                    }
                    int ix = stack.indexOf("\n");
                    // A leading line is dropped again whenever a newline exists after position 0,
                    // even without the prefix; the example becomes "[C]: in ?\nL3".
                    if (ix > 0) {
                        stack = stack.substring(ix + 1, stack.length());
                    }

                    int cx = stack.indexOf("\n");
                    String stackFirst = stack;
                    if (cx > 0) {
                        stackFirst = stack.substring(0, cx);
                    }

                    // The title is the first remaining line up to and including the bracket before
                    // "]:". In the example bx is 2, so the title is "[C]"; with no "]:" the title
                    // falls back to the reason string.
                    int bx = stackFirst.indexOf("]:");
                    if (title == null || title.length() == 0) {
                        if (bx != -1) {
                            title = stackFirst
                                    .substring(0, bx + 1);
                        } else {
                            title = reason;
                        }
                    }
                } catch (Throwable e) {
                    if (title == null || title.length() == 0) {
                        title = reason;
                    }
                }
                // Always attempted, even after a parse failure; the fixed first argument 6 and the
                // three strings are passed through unchanged to InnerApi.postCocos2dxCrashAsync.
                Reflection.invokeStaticMethod(
                        convertToCanonicalName("crashreport.inner.InnerApi"),
                        "postCocos2dxCrashAsync",
                        new Object[]{6, title, reason, stack}, int.class,
                        String.class, String.class, String.class);
            }
        });
    }

    @Override
    public void setUserData(JSONObject params) {

        final String key = params.optString("Param1");
        final String value = params.optString("Param2");

        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Empty or missing key or value skips the call entirely; no error is reported
                // back.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    Reflection.invokeStaticMethod(convertToCanonicalName("crashreport.CrashReport"), "putUserData",
                            new Object[]{mContext, key, value}, Context.class, String.class, String.class);
                }
            }
        });
    }

    @Override
    public void setUserIdentifier(String identifier)
    {
        final String valParam = identifier;

        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null identifier is ignored, leaving any previously set user id in
                // place.
                if (!TextUtils.isEmpty(valParam)) {
                    Reflection.invokeStaticMethod(convertToCanonicalName("crashreport.CrashReport"), "setUserId",
                            new Object[]{valParam}, String.class);
                }
            }
        });
    }

    @Override
    public void setlog(JSONObject params)
    {
        final String tag = params.optString("Param1");
        final String level = params.optString("Param2");

        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(level)) {
                    // Param1 is passed as the log tag and Param2 as the message argument of
                    // BuglyLog.i; either being empty skips the call.
                    Reflection.invokeStaticMethod(convertToCanonicalName("crashreport.BuglyLog"), "i", new Object[]{tag, level}, String.class, String.class);
                }
            }
        });
    }
}
