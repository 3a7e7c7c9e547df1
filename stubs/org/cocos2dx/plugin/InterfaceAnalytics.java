// Stand-in for the cocos2d-x plugin-x framework (org.cocos2dx.plugin.InterfaceAnalytics): the
// analytics plugin contract the scripts call.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAnalytics {
    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void startSession(String appKey);

    void stopSession();

    void setSessionContinueMillis(int seconds);

    void setCaptureUncaughtException(boolean isEnabled);

    void logError(String errorId, String message);

    void logEvent(String eventId);

    void logEvent(String eventId, Hashtable<String, String> paramMap);

    void logTimedEventBegin(String eventId);

    void logTimedEventEnd(String eventId);

    void setDebugMode(boolean isDebugMode);

    boolean isSupportFunction(String methodName);

    String getSDKVersion();

    String getPluginVersion();
}
