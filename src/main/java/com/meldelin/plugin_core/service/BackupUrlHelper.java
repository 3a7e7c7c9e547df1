/*
 * Fetches a backup host configuration as JSON. When the JSON names a hostname and its switch is
 * on, it points the hot-update URL at that host and saves the host in preferences.
 */
package com.meldelin.plugin_core.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meldelin.plugin_core.net.HttpConnectionUtil;
import com.meldelin.plugin_core.utils.ConfigUtils;
import com.meldelin.plugin_core.utils.Constants;
import com.meldelin.plugin_core.utils.PreferenceUtil;

import org.json.JSONObject;

/*
  备用域名获取
 */
public class BackupUrlHelper {

    public void requestBackupUrl(Context context){
        try {
            String configURL = ConfigUtils.getConfigValue(context,"SDK_BACK_URL");
            // An empty configured value falls back to the built-in configuration URL.
            if (configURL.equals("")) {
                configURL = "https://backup-config.example/backup.json";
            }

            String resultStr = HttpConnectionUtil.httpGet(configURL, null);
            JSONObject obj = new JSONObject(resultStr);

            String hostname = obj.optString("hostname");
            boolean isopen = obj.optBoolean("switch");
            if (!TextUtils.isEmpty(hostname) && isopen) {
                Constants.UPDATE_URL = "https://api." + hostname + "/api/game/hotUpdate";
                PreferenceUtil.putString(context,"yy_BackupHost",hostname);
            }
            Log.i("gameSDK:","switch = " + isopen +" requestBackupUrl:"+hostname);
        }catch (Exception e){
           // Any failure, including a reply that is not JSON, is only printed, so the previous
           // UPDATE_URL and the saved host stay as they were.
           e.printStackTrace();
        }
    }



}
