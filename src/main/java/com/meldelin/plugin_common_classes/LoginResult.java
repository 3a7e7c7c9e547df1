/*
 * Carries a plugin's login result to the host through ChannelListener.onLoginResult: the uid, the
 * user name and the extension string.
 */
package com.meldelin.plugin_common_classes;

/**
 * 插件登录结果
 */
public class LoginResult {

    /**
     * Nothing here checks that uid agrees with the uid inside extension; the two values are set
     * separately.
     */
    private String uid;
    private String user_name;
    /**
     * 交给聚合层校验的登录数据，格式：{"data":{"uid":"","sid":"","user_name":"","chnExt":""}}
     */
    private String extension;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
