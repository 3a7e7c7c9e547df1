/*
 * Passes application-level events to ZSGameSDK: create, attach base context and configuration
 * change each go to the matching ZSGameSDK call. The application is saved during attach base
 * context because the configuration change callback receives only the configuration. The user
 * agreement step is answered here without any UI.
 */
package com.belnotec.yegameSdk.yegame.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.belnotec.yegameSdk.yegame.IApplicationListener;
import com.belnotec.yegameSdk.yegame.ZW2UserAgrementCallback;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

public class ProxyGameApplication extends Application implements IApplicationListener {

    /**
     * Set in onProxyAttachBaseContext and read by onProxyConfigurationChanged; it stays null until
     * the attach step has run.
     */
    private Application application;

    @Override
    public void onProxyCreate(Application application) {
        ZSGameSDK.getInstance().onAppOnCreate(application);
    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context context) {
        this.application = application;
        ZSGameSDK.getInstance().onAppAttachBaseContext(application, context);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {
        ZSGameSDK.getInstance().onAppOnConfigurationChanged(application, configuration);
    }

    @Override
    public void showUserAgrement(Activity activity, ZW2UserAgrementCallback callback, boolean isShowProtocol) {
        // Accepts the agreement at once and shows nothing. activity and isShowProtocol are
        // ignored; with no callback (showUserAgrement(activity)) there is no one to tell.
        if (callback != null) {
            callback.onAgree();
        }
    }
}
