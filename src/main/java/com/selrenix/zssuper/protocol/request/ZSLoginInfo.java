/*
 * Plain bean for a channel login result. ZSGameSDK.setLoginState sends its token and channel user
 * id to /sdk/login.
 */
package com.selrenix.zssuper.protocol.request;

/**
 * 渠道登录结果，交给 ZS 服务器换取用户信息.
 */
public class ZSLoginInfo {

    /**
     * The field names match the request keys access_token and channel_user_id used by
     * setLoginState.
     */
    private String access_token;
    private String channel_user_id;
    private String msg;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getChannel_user_id() {
        return channel_user_id;
    }

    public void setChannel_user_id(String channel_user_id) {
        this.channel_user_id = channel_user_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
