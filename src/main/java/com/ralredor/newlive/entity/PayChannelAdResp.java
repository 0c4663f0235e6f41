package com.ralredor.newlive.entity;

/**
 * The ad of a paid channel's trial: its picture and after how many seconds it shows.
 */
public class PayChannelAdResp {
    public PayChannelAdEntity data;

    public PayChannelAdEntity getData() {
        return data;
    }

    public static class PayChannelAdEntity {
        public String tryWatchImageUrl;
        public int tryWatchCount;

        public String getTryWatchImageUrl() {
            return tryWatchImageUrl;
        }

        public int getTryWatchCount() {
            return tryWatchCount;
        }
    }
}
