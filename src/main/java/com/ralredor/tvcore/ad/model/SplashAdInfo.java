/*
 * Splash-screen ad record that adds picture and video URLs, a jump target and tracking values to
 * BaseAd and serves them through the AdInfo interface. Type 1 marks a picture ad and type 2 a
 * video ad, and isPic and isVideo compare against those constants. equals and hashCode use only
 * the start time and end time from BaseAd, the type and the picture URL. Two records that differ
 * only in name, video URL, jump, view time or tracking data therefore compare equal.
 */
package com.ralredor.tvcore.ad.model;

import android.text.TextUtils;

import java.util.Map;

import app.core.AdInfo;
import app.core.StringUtils;
import app.core.UserDefinedUtils;

public class SplashAdInfo extends BaseAd implements AdInfo {
    /**
     * Key read from the jump's value map by getJumpChannelId.
     */
    public static final String JUMP_CHANNEL_ID = "channelCode";
    public static final int TYPE_PIC = 1;
    public static final int TYPE_VIDEO = 2;
    public AdJump jump;
    public String name;
    public String picUrl;
    /** The video of a video ad (type 2). */
    public String videoUrl;
    public Map<String, String> trackParams;
    public int trackType;
    public int type;
    public int viewTime;

    /**
     * A shared reference, including both null, counts as equal; otherwise a null or empty side
     * never matches, and two equal non-empty strings do.
     */
    private boolean stringEquals(String first, String second) {
        if (first == second) {
            return true;
        }
        return (TextUtils.isEmpty(first) || TextUtils.isEmpty(second) || !first.equals(second)) ? false : true;
    }

    @Override
    public AdJump adJump() {
        return this.jump;
    }

    @Override
    public String adName() {
        return this.name;
    }

    @Override
    public String adSdk() {
        return "tvlive";
    }

    @Override
    public String adType() {
        return "\u56fe\u7247";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SplashAdInfo)) {
            return false;
        }
        SplashAdInfo splashAdInfo = (SplashAdInfo) obj;
        // Reads the other record through its getters, so a subclass that overrides them takes part
        // in the comparison.
        return this.startTime == splashAdInfo.getStartTime() && this.endTime == splashAdInfo.getEndTime() && this.type == splashAdInfo.getType() && stringEquals(this.picUrl, splashAdInfo.getPicUrl());
    }

    public AdJump getJump() {
        return this.jump;
    }

    public String getJumpChannelId() {
        String str;
        AdJump adJump = this.jump;
        // Falls back to "" when the jump, its value map or the channelCode entry is missing; a map
        // holding channelCode mapped to "5" yields "5".
        return (adJump == null || adJump.getValue() == null || (str = this.jump.getValue().get(JUMP_CHANNEL_ID)) == null) ? "" : str;
    }

    public int getJumpType() {
        return UserDefinedUtils.getJumpType(this.jump);
    }

    public String getName() {
        return this.name;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Map<String, String> getTrackParams() {
        return this.trackParams;
    }

    public int getTrackType() {
        return this.trackType;
    }

    public int getType() {
        return this.type;
    }

    public int getViewTime() {
        return this.viewTime;
    }

    @Override
    public int hashCode() {
        // Sums the string hashes of the same four fields equals compares, so equal records hash
        // alike; a null picUrl contributes the hash of "null".
        return ("" + this.startTime).hashCode() + ("" + this.endTime).hashCode() + ("" + this.type).hashCode() + ("" + this.picUrl).hashCode();
    }

    public boolean isPic() {
        return this.type == TYPE_PIC;
    }

    public boolean isVideo() {
        return this.type == TYPE_VIDEO;
    }

    public void setJump(AdJump jump) {
        this.jump = jump;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTrackParams(Map<String, String> trackParams) {
        this.trackParams = trackParams;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewTime(int viewTime) {
        this.viewTime = viewTime;
    }

    @Override
    public String toString() {
        // Prints only picUrl, viewTime, type and the time window; name, jump, video URL and
        // tracking data are left out.
        StringBuilder builder = StringUtils.newBuilder("SplashAdInfo [picUrl=");
        builder.append(this.picUrl);
        builder.append(", viewTime=");
        builder.append(this.viewTime);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", startTime=");
        builder.append(this.startTime);
        builder.append(", endTime=");
        builder.append(this.endTime);
        return builder.toString();
    }
}
