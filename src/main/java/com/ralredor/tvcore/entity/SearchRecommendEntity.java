package com.ralredor.tvcore.entity;

import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;

import java.util.List;

/**
 * The search panel's recommendations (the recommend page and the no-result page): titled entries
 * that name a channel by its code; type 2 entries start at their start time.
 */
public class SearchRecommendEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private int type;
        private String channelCode;
        private long startTime;
        private int index;
        /**
         * The local channel the code resolves to; set by the panel, not read from the answer.
         */
        private transient Channel channel;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public Channel getChannel() {
            return channel;
        }

        public void setChannel(Channel channel) {
            this.channel = channel;
        }
    }
}
