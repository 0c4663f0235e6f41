package com.ralredor.tvcore.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

/**
 * The answer of the channel news list (ApiEndpoint.API_CHANNEL_NEWS): the channels that carry
 * news, by channel code.
 */
public class ChannelNews extends BaseJson {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String channelCode;

        public String getChannelCode() {
            return channelCode;
        }
    }
}
