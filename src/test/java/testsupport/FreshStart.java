/*
 * Uses reflection to reset the static singletons and login fields of the SDK, the core plugin,
 * SdkInner and UserSh to null, "", false or 0 before the real XApplication attaches. Each test
 * class configured with it therefore starts as a new process would. Plugin listeners and recorded
 * Lua calls are cleared as well. restart builds a second instance over the existing base context,
 * imitating a relaunch in which stored data remains.
 */
package testsupport;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.XApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * XApplication as a new process starts it. Robolectric keeps one class loader across tests, so the
 * SDK's singletons and static login state would carry over; this clears them first. Use with
 * {@code @Config(application = FreshStart.class)}.
 */
public class FreshStart extends XApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // Because the reset happens before super, whatever XApplication's attach sets up is kept
        // rather than wiped afterwards.
        newProcess();
        super.attachBaseContext(base);
    }

    /** The app started again over the same data (preferences, files) as a phone restarts it. */
    public static void restart() {
        // The new instance shares the current application's base context, so preferences and files
        // written earlier are still there, while newProcess clears the statics.
        Application app = new FreshStart();
        ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
    }

    private static void newProcess() {
        String yegame = "com.belnotec.yegameSdk.";
        String core = "com.meldelin.plugin_core.";
        // Each of these classes holds its singleton in a static field named instance.
        for (String c : new String[] {yegame + "SHGameSDK", yegame + "yegame.base.Comm", yegame + "yegame.chinaSDK",
                yegame + "yegame.chinaImpl", yegame + "yegame.plugin.plgUser", yegame + "yegame.plugin.plgPay",
                yegame + "yegame.impl.Channel_gameSDK", yegame + "yegame.PluginFactory"}) {
            set(c, "instance", null);
        }
        set(core + "agreement.AgreementManager", "singleInstance", null);
        set(core + "service.HostService", "instance", null);
        set(core + "common.DeviceInfo", "mInstance", null);
        set(core + "plugin_update.PluginUpdateManager", "mInstance", null);
        set("com.meldelin.dynamicload.internal.DLPluginManager", "sInstance", null);
        set(core + "plugin_update.PluginManager", "isPluginLoad", false);
        set(core + "plugin_update.PluginManager", "pluginPackage", null);
        // Object fields go back to null; the string fields are set to "" and mUpdateType to 0, the
        // values the tests compare against.
        String api = core + "MeldelinSdkApi";
        for (String f : new String[] {"mProxyImpl", "mDexClassLoader", "mReportProtocol", "mAppid", "mAppKey",
                "mContext", "mZwAgrementCallback"}) {
            set(api, f, null);
        }
        set(api, "mChannelId", "");
        set(api, "mUDID", "");
        set(api, "mOaid", "");
        set(api, "mUpdateType", 0);
        // SdkInner's static login state; its init and pending-login flags are reset just below.
        for (String f : new String[] {"sSdkProtocol", "sReportProtocol", "sListener", "sLogoutCallBack", "sActivity",
                "sUid", "sCodePhone", "sCode", "sBindPhone"}) {
            set("com.gartatia.SdkInner", f, null);
        }
        set("com.gartatia.SdkInner", "sInited", false);
        set("com.gartatia.SdkInner", "sLoginPending", false);
        // UserSh keeps its login state in statics, so the token and channel uid go back to "" and
        // both flags to false.
        String user = "org.cocos2dx.plugin.UserSh";
        set(user, "mSh", null);
        set(user, "mContext", null);
        set(user, "mDidInit", false);
        set(user, "mIsLogined", false);
        set(user, "mToken", "");
        set(user, "mChannelUID", "");
        ((List<?>) ReflectionHelpers.getStaticField(org.cocos2dx.plugin.PluginWrapper.class, "sPluginListener")).clear();
        // Tests read the bridge's received list as the calls made into Lua, so calls left from
        // earlier tests must go.
        Cocos2dxLuaJavaBridge.received.clear();
    }

    private static void set(String className, String field, Object value) {
        try {
            ReflectionHelpers.setStaticField(Class.forName(className), field, value);
        } catch (ClassNotFoundException e) {
            // A class name that no longer resolves makes setup fail at once, so no stale state is
            // left in place.
            throw new IllegalStateException(e);
        }
    }
}
