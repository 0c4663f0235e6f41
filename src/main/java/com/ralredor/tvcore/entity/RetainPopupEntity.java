package com.ralredor.tvcore.entity;

import java.util.List;

/**
 * The popup that asks a leaving viewer to stay, and where its button leads.
 */
public class RetainPopupEntity {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<JumpUrlsBean> jumpUrls;

        public List<JumpUrlsBean> getJumpUrls() {
            return jumpUrls;
        }

        public static class JumpUrlsBean {
            public int type;
            public String url;

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
