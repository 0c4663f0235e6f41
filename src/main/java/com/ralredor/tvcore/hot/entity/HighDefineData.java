package com.ralredor.tvcore.hot.entity;

/**
 * The high-definition trial of a channel: how long it may be watched, when and how the viewer is
 * told, and what the end of the trial opens.
 */
public class HighDefineData {
    public DataBean data;

    public static class DataBean {
        public Integer type = 1;
        public int trigger;
        public long trialTime;
        public long switchTime;
        public long trialShowTime;
        public long endSwitchTime;
        public int endRateType;
        public int endJump;
        public int popupJump;
        public long jumpTime;
        public long payIntervalShowTime;
        public long dsjTime;
        public long tryWatchDsjTime;
        public boolean hasPopNormalWatch;
        public String url;
        public String rightsUrl;
        public String pCode;
        public String bgUrl;
        public int qrType;
        public String payUrl;

        public Integer getType() {
            return type;
        }

        public int getTrigger() {
            return trigger;
        }

        public long getTrialTime() {
            return trialTime;
        }

        public long getSwitchTime() {
            return switchTime;
        }

        public long getTrialShowTime() {
            return trialShowTime;
        }

        public long getEndSwitchTime() {
            return endSwitchTime;
        }

        public int getEndRateType() {
            return endRateType;
        }

        public int getEndJump() {
            return endJump;
        }

        public int getPopupJump() {
            return popupJump;
        }

        public long getJumpTime() {
            return jumpTime;
        }

        public long getPayIntervalShowTime() {
            return payIntervalShowTime;
        }

        public long getDsjTime() {
            return dsjTime;
        }

        public void setDsjTime(long dsjTime) {
            this.dsjTime = dsjTime;
        }

        public void setTryWatchDsjTime(long tryWatchDsjTime) {
            this.tryWatchDsjTime = tryWatchDsjTime;
        }

        public boolean isHasPopNormalWatch() {
            return hasPopNormalWatch;
        }

        public void setHasPopNormalWatch(boolean hasPopNormalWatch) {
            this.hasPopNormalWatch = hasPopNormalWatch;
        }

        public String getUrl() {
            return url;
        }

        public String getRightsUrl() {
            return rightsUrl;
        }

        public String getpCode() {
            return pCode;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public int getQrType() {
            return qrType;
        }

        public String getPayUrl() {
            return payUrl;
        }
    }
}
