package com.ralredor.tvcore.entity;

import java.util.List;

/**
 * What the look-back (replay) entries open, per type: the jump type and the rights page.
 */
public class LookBackConfig {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public int type;
        public Integer jumpType;
        public String rightsUrl;

        public int getType() {
            return type;
        }

        public Integer getJumpType() {
            return jumpType;
        }

        public String getRightsUrl() {
            return rightsUrl;
        }
    }
}
