/*
 * Process-wide holder for the context, login token and channel configuration that the SDK classes
 * share. App id, client id and client key are not stored; they are read from manifest meta-data on
 * each call, so setContext must run first.
 */
package com.selrenix.zssuper.protocol.utils;

import android.content.Context;

import com.selrenix.zssuper.protocol.sdk.ZSGameConfiguration;

public class ZSGameManager {



    private  Context context;
    private static ZSGameManager manager;
    private ZSGameConfiguration configuration;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ZSGameConfiguration getConfiguration() {
        // When no configuration is set, a fresh empty one is returned and not kept, so edits to it
        // are lost unless it is passed back to setConfiguration.
        return configuration == null ? new ZSGameConfiguration():configuration;
    }

    public void setConfiguration(ZSGameConfiguration configuration) {
        this.configuration = configuration;
    }

    public static ZSGameManager getInstance(){
        if (manager == null){
            manager = new ZSGameManager();
        }
        return manager;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return MateValueUtils.getMetaValue(context,"ZS_APP_ID");
    }

    public String getClientID() {
        return MateValueUtils.getMetaValue(context,"ZS_CLIENT_ID");
    }

    public String getClientKey() {
        return MateValueUtils.getMetaValue(context,"ZS_CLIENT_KEY");
    }
}
