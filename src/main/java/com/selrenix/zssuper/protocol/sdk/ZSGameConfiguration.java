/*
 * Mutable holder for the channel id, key and name. Each field starts as an empty string rather
 * than null.
 */
package com.selrenix.zssuper.protocol.sdk;

/**
 * 渠道配置：ZS_CHANNEL_ID、ZS_CHANNEL_KEY、ZS_CHANNEL.
 */
public class ZSGameConfiguration {

    private String channelId = "";
    /**
     * ZSGameSDK signs every request after init with this key. Changing it changes the sign of all
     * later requests.
     */
    private String channelKey = "";
    private String channel = "";

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
