package com.ralredor.newlive.entity;

import android.text.TextUtils;

/**
 * The jump offered over a short video: its words, when they show, and the channel (and programme
 * start) OK jumps to.
 */
public class SvideoConfigData {
    public static class SvideoConfig {
        public String pWord;
        public long pTime;
        public String jumpChannelCode;
        public String jumpProgramStartTime;

        public boolean isValid() {
            return !TextUtils.isEmpty(pWord) && !TextUtils.isEmpty(jumpChannelCode);
        }

        public String getPWord() {
            return pWord;
        }

        public long getPTime() {
            return pTime;
        }

        public String getJumpChannelCode() {
            return jumpChannelCode;
        }

        public String getJumpProgramStartTime() {
            return jumpProgramStartTime;
        }
    }
}
