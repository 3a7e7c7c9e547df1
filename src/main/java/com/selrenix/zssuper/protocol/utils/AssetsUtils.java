/*
 * Loads channel settings from a JSON file in the app's assets and installs them as the shared
 * ZSGameManager configuration. Any failure is printed and leaves the previous configuration in
 * place.
 */
package com.selrenix.zssuper.protocol.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selrenix.zssuper.protocol.sdk.ZSGameConfiguration;

import java.io.InputStream;

import org.json.JSONObject;

public class AssetsUtils {
    public static void readAssetsJson(Context context, String fileFullName) {

        ZSGameConfiguration configBean = new ZSGameConfiguration();

        // A null context or an empty file name skips the read entirely, so the configuration is
        // not replaced.
        if (context != null && !TextUtils.isEmpty(fileFullName)) {
            InputStream is;
            try {
                is = context.getAssets().open(fileFullName);

                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                is.close();

                String text = new String(buffer, "utf-8");

                JSONObject jsonObject = new JSONObject(text);

                // getString throws JSONException when a key is missing, so setConfiguration below
                // is reached only if all three keys exist.
                configBean.setChannelId(jsonObject.getString("ZS_CHANNEL_ID"));
                configBean.setChannelKey(jsonObject.getString("ZS_CHANNEL_KEY"));
                configBean.setChannel(jsonObject.getString("ZS_CHANNEL"));
                ZSGameManager.getInstance().setConfiguration(configBean);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
