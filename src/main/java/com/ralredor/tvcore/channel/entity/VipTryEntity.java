/*
 * Models a try-watch configuration response made of an error code and a list of VipTryData
 * entries. Each entry carries guide and pay-page text, images, timing values, a product code and
 * channel codes. On instances built with new, jumpType and qrcodeType start at 1. getDefault
 * supplies a fallback entry with a fixed try-watch time and notice. getChannelImage(String)
 * resolves a poster through the shared LiveChannelManager instance instead of reading the stored
 * channelImage field.
 */
package com.ralredor.tvcore.channel.entity;

import android.text.TextUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

import app.core.LiveChannelManager;

/**
 * errCode and data are only stored and returned; nothing here checks errCode before data is handed
 * out.
 */
public class VipTryEntity {

    private int errCode;
    private List<VipTryData> data;

    public List<VipTryData> getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setData(List<VipTryData> data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public static class VipTryData {
        private int id;
        private String name;
        private int type;
        private String guideWord;
        private String payH5;
        private String rightsImage;
        private String channelImage;
        private int guideShowTime;
        private int guidePayTime;
        /**
         * The initializer gives 1 to every instance created with new, including the one from
         * getDefault; qrcodeType below follows the same rule.
         */
        private int jumpType = 1;
        private int qrcodeType = 1;

        private String tryWatchWord;
        private int tryWatchType;

        /**
         * Two accessor pairs share this field: getSkuCode/setSkuCode and getpCode/setpCode read
         * and write the same value.
         */
        private String pCode;
        private int tryWatchTime;
        /**
         * Boxed, so an unset value stays null and is distinct from false; a caller that unboxes it
         * must handle null first.
         */
        private Boolean keepPlay;
        private int tryWatchCount;
        private String channelCodes;

        /**
         * Returns a fresh entry on each call with try-watch time 300 and a fixed notice word. All
         * other fields keep their defaults, so jumpType and qrcodeType are 1, keepPlay is null and
         * the strings are null.
         */
        public static VipTryData getDefault() {
            VipTryData data = new VipTryData();
            data.setTryWatchTime(300);
            data.setTryWatchWord("云屏官方提醒您，正在试看会员专属内容");
            return data;
        }

        public String getChannelCodes() {
            return channelCodes;
        }

        public String getChannelImage() {
            return channelImage;
        }

        public int getGuidePayTime() {
            return guidePayTime;
        }

        /**
         * Clamps negative values to 0, e.g. -5 returns 0 and 8 returns 8; the other getters return
         * their fields unchanged.
         */
        public int getGuideShowTime() {
            return Math.max(guideShowTime, 0);
        }

        public String getGuideWord() {
            return guideWord;
        }

        public int getId() {
            return id;
        }

        public int getJumpType() {
            return jumpType;
        }

        public Boolean getKeepPlay() {
            return keepPlay;
        }

        public String getName() {
            return name;
        }

        public String getPayH5() {
            return payH5;
        }

        public int getQrcodeType() {
            return qrcodeType;
        }

        public String getRightsImage() {
            return rightsImage;
        }

        public String getSkuCode() {
            return pCode;
        }

        public int getTryWatchCount() {
            return tryWatchCount;
        }

        public int getTryWatchTime() {
            return tryWatchTime;
        }

        public int getTryWatchType() {
            return tryWatchType;
        }

        public String getTryWatchWord() {
            return tryWatchWord;
        }

        public int getType() {
            return type;
        }

        public String getpCode() {
            return pCode;
        }

        public void setChannelCodes(String channelCodes) {
            this.channelCodes = channelCodes;
        }

        public void setChannelImage(String channelImage) {
            this.channelImage = channelImage;
        }

        public void setGuidePayTime(int guidePayTime) {
            this.guidePayTime = guidePayTime;
        }

        public void setGuideShowTime(int guideShowTime) {
            this.guideShowTime = guideShowTime;
        }

        public void setGuideWord(String guideWord) {
            this.guideWord = guideWord;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public void setKeepPlay(Boolean keepPlay) {
            this.keepPlay = keepPlay;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPayH5(String payH5) {
            this.payH5 = payH5;
        }

        public void setQrcodeType(int qrcodeType) {
            this.qrcodeType = qrcodeType;
        }

        public void setRightsImage(String rightsImage) {
            this.rightsImage = rightsImage;
        }

        public void setSkuCode(String pCode) {
            this.pCode = pCode;
        }

        public void setTryWatchCount(int tryWatchCount) {
            this.tryWatchCount = tryWatchCount;
        }

        public void setTryWatchTime(int tryWatchTime) {
            this.tryWatchTime = tryWatchTime;
        }

        public void setTryWatchType(int tryWatchType) {
            this.tryWatchType = tryWatchType;
        }

        public void setTryWatchWord(String tryWatchWord) {
            this.tryWatchWord = tryWatchWord;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setpCode(String pCode) {
            this.pCode = pCode;
        }

        /**
         * Ignores the stored channelImage field and looks up the channel's poster instead. A null
         * or empty code, or a lookup that returns null, yields an empty string rather than null.
         */
        public String getChannelImage(String channelCode) {
            if (TextUtils.isEmpty(channelCode)) {
                return "";
            }
            ChannelGroupOuterClass.Channel channel = LiveChannelManager.instance.findChannelById(channelCode);
            if (channel == null) {
                return "";
            }
            return channel.getPoster();
        }
    }
}
