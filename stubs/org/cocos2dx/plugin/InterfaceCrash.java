// Stand-in for the cocos2d-x plugin-x framework (org.cocos2dx.plugin.InterfaceCrash): the crash
// report plugin contract the scripts call.
package org.cocos2dx.plugin;

import java.util.Hashtable;

import org.json.JSONObject;

public interface InterfaceCrash {
    void configDeveloperInfo(Hashtable<String, String> devInfo);

    boolean isSupportFunction(String methodName);

    void reportException(JSONObject params);

    void setUserData(JSONObject params);

    void setUserIdentifier(String identifier);

    void setlog(JSONObject params);

    String getSDKVersion();

    String getPluginVersion();
}
