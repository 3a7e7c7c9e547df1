// Stand-in for the cocos2d-x plugin-x framework (org.cocos2dx.plugin.InterfaceUser): the user
// (account) plugin contract the scripts call.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceUser {
    void configDeveloperInfo(Hashtable<String, String> cpInfo);

    void login();

    void logout();

    boolean isLogined();

    String getSessionID();

    String getAccessToken();

    boolean isSupportFunction(String methodName);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}
