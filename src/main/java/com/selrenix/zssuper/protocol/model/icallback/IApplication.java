/*
 * Application lifecycle hooks for a channel module. ZSGameSDK forwards attach, create and
 * configuration-change events to it.
 */
package com.selrenix.zssuper.protocol.model.icallback;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplication {

    void onCreate(Application application);

    void onAttachBaseContext(Context base, Application application);

    void onConfigurationChanged(Configuration config, Application application);

    void onTerminate(Application application);
}
