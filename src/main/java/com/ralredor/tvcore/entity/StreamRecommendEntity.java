/*
 * Holds a recommendation response as an error code plus one DataBean with a name, content text and
 * count.
 */
package com.ralredor.tvcore.entity;

/**
 *  直播源推荐
 */
public class StreamRecommendEntity {

    private DataBean data;
    /**
     * Boxed Integer, unlike the int in SpecialResp, so it is null when unset and unboxing it to
     * int then throws NullPointerException.
     */
    private Integer errCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public static class DataBean {

        private String content;
        /**
         * Also boxed, so it may be null.
         */
        private Integer count;
        private String name;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
