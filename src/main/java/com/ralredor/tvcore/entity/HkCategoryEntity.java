package com.ralredor.tvcore.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.List;

/**
 * The discovery category config: one entry per discovery channel (karaoke, album, drama, channel,
 * life, sports), cached as "hk_category_data".
 */
public class HkCategoryEntity extends BaseJson {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        public String name;
        public String chName;
        public int jumpType;
        public String jumpValue;
        /**
         * 1: the channel is also reached with the up key.
         */
        public Integer isKeyUpEnter;

        public String getName() {
            return name;
        }

        public String getChName() {
            return chName;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getJumpValue() {
            return jumpValue;
        }

        public Integer getIsKeyUpEnter() {
            return isKeyUpEnter;
        }
    }
}
