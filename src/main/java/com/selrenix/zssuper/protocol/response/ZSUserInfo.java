/*
 * Login reply filled by Gson. ZSGameSDK also builds empty instances for failed logins, in which
 * both fields are null.
 */
package com.selrenix.zssuper.protocol.response;

/**
 * ZS 服务器返回的用户信息.
 */
public class ZSUserInfo {

    private String publish_user_id;
    private String cp_user_token;

    public String getPublish_user_id() {
        return publish_user_id;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }

    @Override
    public String toString() {
        return "ZSUserInfo{publish_user_id='" + publish_user_id + "', cp_user_token='" + cp_user_token + "'}";
    }
}
