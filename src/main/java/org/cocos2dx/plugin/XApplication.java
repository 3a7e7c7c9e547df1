/*
 * Application subclass that leaves all startup work to SHApplication.
 */
package org.cocos2dx.plugin;

import com.belnotec.yegameSdk.yegame.SHApplication;

public class XApplication extends SHApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
