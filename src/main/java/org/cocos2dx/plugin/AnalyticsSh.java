/*
 * Bridges the plugin framework's analytics calls to the game SDK's role-data reporting. Almost
 * every method only writes a debug log or returns an empty or false value. The one that does real
 * work is the two-argument logEvent. It moves to the main thread, reads the role and zone fields
 * from the parameter map into a UserExtraData, and hands it to SHGameSDK.sdkSubmit. That happens
 * only for the three role event ids it recognises.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belnotec.yegameSdk.SHGameSDK;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

import java.util.Hashtable;

import org.json.JSONObject;

public class AnalyticsSh implements InterfaceAnalytics{

    protected static String          		TAG = "AnalyticsSh";
    // log debug
    private static boolean isDebug = true;

    private Activity                    mContext = null;


    public AnalyticsSh(Context context) {
        // The cast means the plugin must be constructed with an Activity; any other Context throws
        // ClassCastException here.
        mContext = (Activity) context;
        LogD("AnalyticsSh constructor");
    }

    protected static void LogD(String msg) {
        Log.d(TAG, msg);
    }
    protected static void LogE(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }
    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
        LogD("configDeveloperInfo Analytics");
    }

    @Override
    public String getSDKVersion() {
        return "";
    }

    @Override
    public void setDebugMode(boolean bDebug) {

    }

    @Override
    public void startSession(String appKey) {
        LogD("startSession invoked!");
    }

    @Override
    public void stopSession() {
        LogD("stopSession invoked!");
    }

    @Override
    public void setSessionContinueMillis(int seconds) {
        LogD("setSessionContinueMillis invoked!");
    }

    @Override
    public void setCaptureUncaughtException(boolean isEnabled) {
        LogD("setCaptureUncaughtException invoked!");
    }

    @Override
    public void logError(String errorId, String message) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void logEvent(String eventId) {
        // The id is copied into a final local so the anonymous Runnable can capture it; logging
        // then happens later on the main thread, not in the caller's thread.
        final String curId = eventId;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogD("logEvent " + curId);
            }
        });
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> paramMap) {

        final String curId = eventId;
        // The Hashtable is captured by reference and read only when the Runnable runs, so the
        // caller must not clear or reuse the map after this call returns.
        final Hashtable<String, String> curParam = paramMap;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogD("logEvent 2 " + curId);

                //SDK
                LogD("----------------sdk开始上报数据-----------");

                String createTimestamp = curParam.get("createTimestamp");//角色创建时间
                String zoneId = curParam.get("zoneId");//游戏区服ID

                // The UserExtraData is filled in for every event id, but it is only submitted when
                // curId matches one of the three ids below; any other id just produces the log
                // lines.
                final UserExtraData data = new UserExtraData();
                data.setRoleID(curParam.get("roleId")); //设置角色ID
                data.setRoleName(curParam.get("roleName"));//角色名称
                data.setRoleLevel(curParam.get("roleLevel")); //角色等级
                // Both createTimestamp and zoneId must be decimal integer strings; if either is
                // missing or malformed, parseInt throws inside the Runnable and nothing is
                // submitted.
                data.setRoleCTime(Integer.parseInt(createTimestamp));//角色创建时间
                // Pay level and extension are fixed values; they are not taken from the parameter
                // map.
                data.setPayLevel("0");
                data.setServerID(Integer.parseInt(zoneId)); //游戏区服Id
                data.setServerName(curParam.get("zoneName"));//游戏区服名称
                data.setExtension(""); //设置角色扩展信息

                // The comparison is exact and case-sensitive, for example "OnRoleLogined" gives
                // data type 3 while "onRoleLogined" submits nothing; a null eventId throws
                // NullPointerException here.
                if(curId.equals("OnRoleCreated")){
                    data.setDataType(2); //设置提交类型：创建角色
                    SHGameSDK.getInstance().sdkSubmit(data);
                    LogD("----------------sdk执行上报数据-----------");
                }else if(curId.equals("OnRoleLogined")){
                    data.setDataType(3); //设置提交类型：角色登录
                    SHGameSDK.getInstance().sdkSubmit(data);
                    LogD("----------------sdk执行上报数据-----------");
                }else if(curId.equals("OnRoleLevelup")){
                    data.setDataType(4); //设置提交类型：角色升级
                    SHGameSDK.getInstance().sdkSubmit(data);
                    LogD("----------------sdk执行上报数据-----------");
                }
            }
        });
    }

    @Override
    public void logTimedEventBegin(String eventId) {
        LogD("logTimedEventBegin invoked!");
    }

    protected void logTimedEventBeginWithParams(JSONObject pluginParams) {
        LogD("logTimedEventBegin invoked!");
    }

    @Override
    public void logTimedEventEnd(String eventId) {
        LogD("logTimedEventEnd invoked!");
    }

    @Override
    public boolean isSupportFunction(String methodName) {
       // Answers false for every method name, so callers that check support first will treat none
       // of these methods as available.
       return false;
    }

    @Override
    public String getPluginVersion() {
        return "";
    }



}
