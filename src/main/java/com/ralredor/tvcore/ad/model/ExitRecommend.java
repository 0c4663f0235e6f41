/*
 * Holds one exit-recommendation entry from Ad.quit and serves it both as an ApkInfo and as an
 * AdInfo. The int type selects its kind: 1 is a single ad, 2 a nine-grid collection and 3 a
 * third-party sdk. adType, adSdk and adJump branch on that type, so an sdk entry reports its sdk
 * string and no jump, while every other entry reports "tvlive" and its jump. Every apk and channel
 * value is read from jump through UserDefinedUtils rather than stored, and equals compares those
 * derived values instead of the jump object.
 */
package com.ralredor.tvcore.ad.model;

import android.text.TextUtils;

import java.util.List;

import app.core.AdInfo;
import app.core.ApkInfo;
import app.core.UserDefinedUtils;

public class ExitRecommend extends BaseAd implements ApkInfo, AdInfo {
    /**
     * The btnTextStatus value that makes isShowBtn return true; any other status makes it return
     * false.
     */
    public static final int BTN_SHOW = 1;
    public boolean autoDownload;
    public int btnTextStatus;
    public String btnText;
    public String btnSubText;
    public String bgPicUrl;
    public List<String> bgPicUrlList;
    public String iconUrl;
    public String btnUpText;
    public String btnUpSubText;
    public int deviceMask;
    public AdJump jump;
    public String name;
    /**
     * needOpenTimes starts at 1 and changeDay at 5 when the data does not set them, whereas a
     * primitive field without an initializer would read 0.
     */
    public int needOpenTimes = 1;
    public int changeDay = 5;
    public int type;
    /**
     * adSdk reports this string only when type is 3; isDalsaria tests it directly whatever the
     * type.
     */
    public String sdk;

    /**
     * 如果相等返回true, 否则返回false包括前后有一个为空;
     */
    private boolean stringEquals(String first, String second) {
        // The reference check comes first, so two nulls or the same interned string count as
        // equal; for example stringEquals(null, null) is true and stringEquals("", null) is false.
        if (first == second) {
            return true;
        }
        // Two distinct string objects that are both empty still fail here, so past the reference
        // check only a matching non-empty value counts as equal.
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second) || !first.equals(second)) {
            return false;
        }
        return true;
    }

    @Override
    public String adName() {
        return name;
    }

    /**
     * Every type other than 3, including unknown ones and the default 0, returns jump; an sdk
     * entry returns null even when jump is set.
     */
    @Override
    public AdJump adJump() {
        if (!isSdk()) {
            return this.jump;
        }
        // 没有跳转类型
        return null;
    }

    /**
     * For type 3 this returns the sdk field, which may be null; every other type, including 0,
     * reports "tvlive".
     */
    @Override
    public String adSdk() {
        if (this.isSdk()) {
            // 非tvlive类型
            return sdk;
        } else {
            return "tvlive";
        }
    }

    @Override
    public String adType() {
        // Types are tested in the order 2, 1, 3, and any other value, such as the default 0,
        // yields "no"; the three labels mean nine-grid, single ad and third-party sdk.
        if (isCollection()) {
            return "九宫格";
        } else if (isSingle()) {
            return "单广告";
        } else if (isSdk()) {
            return "三方sdk";
        }
        return "no";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExitRecommend)) {
            return false;
        }
        ExitRecommend per = (ExitRecommend) obj;
        // Compares the inherited start and end times, the jump type, bgPicUrl, iconUrl and the apk
        // URL and channel code read from jump. Two entries with different jump objects but the
        // same derived values therefore count as equal, and name, type, sdk and the button texts
        // are never compared.
        if (!(this.startTime == per.getStartTime())
                || !(this.endTime == per.getEndTime())
                || !(this.getJumpType() == per.getJumpType())
                || !stringEquals(this.bgPicUrl, per.getBgPicUrl())
                || !stringEquals(getJumpApkUrl(), per.getJumpApkUrl())
                || !stringEquals(getIconUrl(), per.getIconUrl())
                || !stringEquals(getJumpChannelId(), per.getJumpChannelId())
        ) {
            return false;
        } else {
            return true;
        }
    }

    public String getBgPicUrl() {
        return this.bgPicUrl;
    }

    public List<String> getBgPicUrlList() {
        return bgPicUrlList;
    }

    public String getBtnSubText() {
        return this.btnSubText;
    }

    public String getBtnText() {
        return btnText;
    }

    public int getBtnTextStatus() {
        return this.btnTextStatus;
    }

    public String getBtnUpSubText() {
        return this.btnUpSubText;
    }

    public String getBtnUpText() {
        return this.btnUpText;
    }

    public int getChangeDay() {
        return this.changeDay;
    }

    public int getDeviceMask() {
        return this.deviceMask;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public AdJump getJump() {
        return jump;
    }

    public String getJumpApkMd5() {
        return UserDefinedUtils.getApkMd5(this.jump);
    }

    public String getJumpApkName() {
        return UserDefinedUtils.getApkName(this.jump);
    }

    public long getJumpApkSize() {
        return UserDefinedUtils.getApkSize(this.jump);
    }

    public String getJumpApkUrl() {
        return UserDefinedUtils.getApkUrl(this.jump);
    }

    public String getJumpChannelId() {
        return UserDefinedUtils.getChannelCode(this.jump);
    }

    /**
     * 返回跳转ID: 跳转类型2为安装包名, 类型1为频道ID, 其余为空字符串;
     */
    public String getJumpId() {
        int jumpType = getJumpType();
        String id = "";
        if (jumpType == 2) {
            id = getJumpApkName();
        } else if (1 == jumpType) {
            id = getJumpChannelId();
        }
        // If the looked-up id is null or empty, "" is returned instead, so callers never get null;
        // for example, jump type 1 whose channel lookup gives null yields "".
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public int getJumpType() {
        return UserDefinedUtils.getJumpType(this.jump);
    }

    /**
     * Uses the same three jump values as Drainage.getLabel, read through this class's own
     * getJumpApk helpers.
     */
    @Override
    public String getLabel() {
        return UserDefinedUtils.buildChannelId(
                getJumpApkMd5(),
                getJumpApkName(),
                getJumpApkSize()
        );
    }

    @Override
    public String getMd5() {
        return getJumpApkMd5();
    }

    public String getName() {
        return name;
    }

    public int getNeedOpenTimes() {
        return needOpenTimes;
    }

    public String getSdk() {
        return sdk;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Each value is turned into text before it is hashed, so a null becomes "null" and an int
        // becomes its decimal form; for example, btnTextStatus 1 adds "1".hashCode(), which is 49.
        // The sum can wrap around on overflow, which int arithmetic allows.
        int re = ("" + btnTextStatus).hashCode();
        re += ("" + this.bgPicUrl).hashCode();
        re += ("" + this.iconUrl).hashCode();
        re += ("" + this.getJumpApkName()).hashCode();
        re += ("" + this.getJumpChannelId()).hashCode();
        re += ("" + this.getJumpType()).hashCode();
        re += ("" + this.name).hashCode();
        re += ("" + this.type).hashCode();
        re += ("" + this.sdk).hashCode();
        return re;
    }

    public boolean isAutoDownload() {
        return this.autoDownload;
    }

    /**
     * 是否类型为九宫格
     */
    public boolean isCollection() {
        return type == 2;
    }

    /**
     * 是否是当贝sdk;
     */
    public boolean isDalsaria() {
        // The literal is compared on the left, so a null sdk gives false rather than an exception;
        // type is not checked.
        return "dalsaria".equals(this.sdk);
    }

    /**
     * Type 3 decides the sdk branch in adJump and adSdk and the third case of adType.
     */
    public boolean isSdk() {
        return type == 3;
    }

    public boolean isShowBtn() {
        return (this.btnTextStatus == BTN_SHOW);
    }

    public boolean isSingle() {
        return type == 1;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public void setBgPicUrlList(List<String> bgPicUrlList) {
        this.bgPicUrlList = bgPicUrlList;
    }

    public void setBtnSubText(String btnSubText) {
        this.btnSubText = btnSubText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setBtnTextStatus(int btnTextStatus) {
        this.btnTextStatus = btnTextStatus;
    }

    public void setBtnUpSubText(String btnUpSubText) {
        this.btnUpSubText = btnUpSubText;
    }

    public void setBtnUpText(String btnUpText) {
        this.btnUpText = btnUpText;
    }

    public void setChangeDay(int changeDay) {
        this.changeDay = changeDay;
    }

    public void setDeviceMask(int deviceMask) {
        this.deviceMask = deviceMask;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setJump(AdJump jump) {
        this.jump = jump;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedOpenTimes(int needOpenTimes) {
        this.needOpenTimes = needOpenTimes;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setType(int type) {
        this.type = type;
    }
}
