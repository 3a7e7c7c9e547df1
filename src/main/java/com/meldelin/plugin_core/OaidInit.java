/*
 * Fetches an OAID through Tattoo.o and copies a usable value into MeldelinSdkApi's static fields.
 * It then saves the value to preferences and reports it through OaidInitCallBack.onInit rather
 * than returning it.
 */
package com.meldelin.plugin_core;

import android.content.Context;
import android.text.TextUtils;

import com.u2020.sdk.env.Tattoo;
import com.meldelin.plugin_core.listener.OaidInitCallBack;
import com.meldelin.plugin_core.proxy.UmengProxyImpl;
import com.meldelin.plugin_core.utils.LogUtil;
import com.meldelin.plugin_core.utils.PreferenceUtil;

public class OaidInit {


    /**
     * 初始化【OAID】
     */
    public static void init(final Context context, final OaidInitCallBack oaidInitCallBack) {
        try {
            Tattoo.o(context, new Tattoo.O() {

                @Override
                public void valid(String oaid) {
                    // An empty or null result leaves MeldelinSdkApi.mOaid and mUDID as they were,
                    // but the code below still saves and reports that earlier value.
                    if (!TextUtils.isEmpty(oaid)) {
                        LogUtil.d("oaid isSupported");
                        MeldelinSdkApi.mOaid = oaid;
                        MeldelinSdkApi.mUDID = MeldelinSdkApi.mOaid;
                    }

                    LogUtil.d("MeldelinSDKApi:oaid = " + MeldelinSdkApi.mOaid);
                    PreferenceUtil.putString(context, "zw_oaid", MeldelinSdkApi.mOaid);
                    oaidInitCallBack.onInit(MeldelinSdkApi.mOaid);
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            UmengProxyImpl.newInstance().crashLog(new Exception(t));
            // Even when Tattoo.o throws, the callback still fires with the current mOaid, so
            // callers waiting on onInit still receive a call.
            oaidInitCallBack.onInit(MeldelinSdkApi.mOaid);
        }
    }

    public static void getoaid(final Context context, final OaidInitCallBack oaidInitCallBack) {
    }
}
