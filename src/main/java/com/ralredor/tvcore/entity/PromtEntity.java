package com.ralredor.tvcore.entity;

import java.util.List;

/**
 * The prompts of the operations config: what is shown when a channel of theirs is played (pType 1
 * a tip, 2 a dialog, 3 full screen), after what delay and how often.
 */
public class PromtEntity {
    public List<DataBean> data;

    public static class DataBean {
        public String channelId;
        public String title;
        public String content;
        public String imageUrl;
        public Integer pType = 1;
        public Integer delayTime = 0;
        public Integer intervalTime = 0;
        public String jumpUrl;

        public String getChannelId() {
            return channelId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Integer getPType() {
            return pType;
        }

        public Integer getDelayTime() {
            return delayTime;
        }

        public Integer getIntervalTime() {
            return intervalTime;
        }
    }
}
