/*
 * Holds the outcome of a login check: a success flag, the token, and the user identities as plain
 * strings.
 */
package com.belnotec.yegameSdk.yegame.verify;

/**
 * 登录认证结果
 * token为聚合服务端返回的sid（setbgToken写入，getToken读取）
 */
public class SDKToken {

    /**
     * suc starts false, so a token that nobody marks as successful reads as a failure.
     */
    private boolean suc = false;
    private String token;
    private String userID;
    private String username;
    private String sdkUserID;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getToken() {
        return token;
    }

    /**
     * This is the only setter for token, and its name differs from getToken, so search for
     * setbgToken when tracing where the token is written.
     */
    public void setbgToken(String token) {
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }
}
