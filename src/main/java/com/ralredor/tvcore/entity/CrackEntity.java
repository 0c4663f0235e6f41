package com.ralredor.tvcore.entity;

/**
 * The server's answer whether this copy of the app is cracked: the forbidden flag stops its use.
 */
public class CrackEntity {
    public Integer errCode;
    public DataBean data;

    public Integer getErrCode() {
        return errCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public boolean forbidden_use;
        public String tips;

        public boolean getForbidden_use() {
            return forbidden_use;
        }

        public String getTips() {
            return tips;
        }
    }
}
