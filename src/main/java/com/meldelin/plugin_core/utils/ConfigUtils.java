/*
 * Loads zw_sdk_config.json from the app's assets and parses it into a JSONObject; getConfigValue
 * looks up single string settings in that object. The file is opened, read and parsed again on
 * every call, with nothing cached. Any read or parse error yields null from getConfigJson and ""
 * from getConfigValue.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtils {
    private static final String CONFIG_FILE_NAME = "zw_sdk_config.json";
    public static JSONObject getConfigJson(Context context) {
        JSONObject jsonObj = null;
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE_NAME);
            Log.d("", "JSON_CONFIG_PATH: "+ CONFIG_FILE_NAME);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String temp;
            // readLine drops line breaks, so the lines are joined with nothing between them, which
            // JSON's whitespace rules allow.
            while ((temp=bufferedReader.readLine()) != null){
                sb.append(temp);
            }
            bufferedReader.close();
            Log.d("", "json from StringBuilder, json string: "+sb.toString());
            jsonObj = new JSONObject(sb.toString());
        } catch (JSONException e) {
            Log.e("", "getConfigJson, JSONException. error="+e.getMessage());
            e.printStackTrace();
            jsonObj = null;
        } catch (IOException ex) {
            Log.e("", "getConfigJson, IOException. error="+ex.getMessage());
            ex.printStackTrace();
            jsonObj = null;
        } catch (Exception e) {
            Log.e("", "getConfigJson, Exception. error="+e.getMessage());
            e.printStackTrace();
            jsonObj = null;
        }

        return jsonObj;
    }

    public static String getConfigValue(Context context, String key) {
        JSONObject jsonObj = getConfigJson(context);
        if (jsonObj == null) {
            return "";
        }
        // optString returns "" for a missing key and turns non-string values into their text; for
        // example, a number 5 becomes "5".
        return jsonObj.optString(key, "");
    }

    public static String getVersion(Context context)
    {
        return "";
    }
}
