/*
 * Describes one material with a type code, a show time, an sdk string, a pCode, a jump and a map
 * of string extras, and serves it both as an AdInfo and as an ApkInfo. The KEY_ constants name
 * entries that may be looked up in extra, and the TYPE_ constants are the codes that type holds.
 * Each instance keeps a fail counter that addFailCount raises and resetFailCount sets back to 0;
 * nothing else in this class changes it.
 */
package com.ralredor.tvcore.ad.model;

import java.util.Map;

import app.core.AdInfo;
import app.core.ApkInfo;
import app.core.UserDefinedUtils;

public class FlowMaterial extends BaseAd implements ApkInfo, AdInfo {
    /**
     * Keys for lookups in extra; the map holds only strings, so a size or coordinate stored under
     * these keys has to be parsed before it can be used as a number.
     */
    public static final String KEY_AD_IMG_WIDTH = "adImgWidth";
    public static final String KEY_AD_IMG_HEIGHT = "adImgHeight";
    public static final String KEY_AD_IMG = "adImg";
    public static final String KEY_AUDIO = "audioUrl";
    public static final String KEY_CHANNEL_TAG = "channelTag";
    public static final String KEY_CHA_ID = "chaId";
    public static final String KEY_CHA_NAME = "channelName";
    public static final String KEY_CORNER_IMG = "cornerImg";
    public static final String KEY_PIC = "picUrl";
    public static final String KEY_POSTER = "channelPoster";
    public static final String KEY_QR_SIZE = "qrSize";
    public static final String KEY_QR_X = "qrX";
    public static final String KEY_QR_Y = "qrY";
    public static final String KEY_VIDEO = "videoUrl";
    public static final String KEY_VIP = "isVip";
    /**
     * Values for type; adType names only 1, 2, 4 and 5, so live (3), recommend (6), coupons (8)
     * and any other value report "no".
     */
    public static final int TYPE_COUPONS = 8;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_PAY = 4;
    public static final int TYPE_PIC = 1;
    public static final int TYPE_RECOMMEND = 6;
    public static final int TYPE_SDK = 5;
    public static final int TYPE_VIDEO = 2;
    public static final String SDK_PPTV_LIVE = "pptvLive";
    public static final String SDK_DSJ_LIVE = "dsjLive";
    /**
     * 素材失败次数；
     */
    public int failCount;
    /**
     * 素材自身字符串传递参数；
     */
    public Map<String, String> extra;
    public AdJump jump;
    public int showTime;
    public String sdk;
    public int type;
    public String pCode;

    /**
     * Returns the constant "no" whatever the name field holds.
     */
    @Override
    public String adName() {
        return "no";
    }

    @Override
    public AdJump adJump() {
        return this.jump;
    }

    @Override
    public String adSdk() {
        return this.sdk;
    }

    @Override
    public String adType() {
        if (TYPE_PIC == type) {
            return "图片";
        } else if (TYPE_VIDEO == type) {
            return "点播";
        } else if (TYPE_PAY == type) {
            return "支付";
        } else if (TYPE_SDK == type) {
            return "三方sdk";
        }
        return "no";
    }

    /**
     * The counter only grows here; resetFailCount is the only method that clears it.
     */
    public void addFailCount() {
        failCount++;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public int getFailCount() {
        return failCount;
    }

    public AdJump getJump() {
        return jump;
    }

    @Override
    public String getLabel() {
        // With no jump the label is "" instead of a combined id; otherwise the MD5 comes from
        // getMd5, and the name and size come from the jump.
        if (jump == null) {
            return "";
        }
        return UserDefinedUtils.buildChannelId(
                getMd5(),
                UserDefinedUtils.getApkName(jump),
                UserDefinedUtils.getApkSize(jump)
        );
    }

    @Override
    public String getMd5() {
        // Returns "" when jump is null instead of passing null to UserDefinedUtils, so getLabel
        // and other callers get an empty string.
        if (jump == null) {
            return "";
        }
        return UserDefinedUtils.getApkMd5(jump);
    }

    public String getSdk() {
        return sdk;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getType() {
        return type;
    }

    public String getpCode() {
        return pCode;
    }

    public void resetFailCount() {
        this.failCount = 0;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setJump(AdJump jump) {
        this.jump = jump;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    // The id and name of a material of the newer live screen's flows, and its extra values.
    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
