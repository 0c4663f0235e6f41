package com.ralredor.tvcore.login.favorite.entity;

/**
 * One favourite channel of the user, as it is synced with the account.
 */
public class FavoriteInfo {

    public String channelId;
    public String channelName;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
