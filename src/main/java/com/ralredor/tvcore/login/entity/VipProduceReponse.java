package com.ralredor.tvcore.login.entity;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.io.Serializable;

/**
 * The gift page a new VIP is led to: a web page ("h5") or a video ("video"), where it is and how
 * many seconds it stays.
 */
public class VipProduceReponse extends BaseJson {
    public DataBean data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String page_type;
        public int duration;
        public String jump_url;

        public String getPage_type() {
            return page_type;
        }

        public int getDuration() {
            return duration;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
