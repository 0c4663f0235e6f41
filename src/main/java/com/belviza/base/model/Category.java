/*
 * Holds one channel category as a plain bean: an identifier, Chinese and English names, a class
 * identifier and a channel list, all filled through setters. getName picks the display name from
 * the device language, and toString prints every field except the channel list.
 */
package com.belviza.base.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/** 频道分类 */
public class Category {

    /** 所有频道的映射号 */
    public static final String ALL_CHANNEL_IDENTIFIER = "tvlive_all_channel_identifier";
    /** 自定义频道分类的映射号 */
    public static final String CUSTOM_CHANNEL_IDENTIFIER = "tvlive_userdefined_identifier";

    private String identifier;
    private String chineseName;
    private String englishName;
    private String classIdentifier;
    /**
     * Assigned as given by setChannels, so later changes the caller makes to that list show
     * through here.
     */
    private List<Channel> channels;

    public Category() {}

    public List<Channel> getChannels() {
        return channels;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getClassIdentifier() {
        return classIdentifier;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getIdentifier() {
        return identifier;
    }

    /** 获取当前系统语言条件下的分类名称。 */
    public String getName(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        // Only the language part of the locale is compared, so en_US and en_GB both count as
        // English.
        String systemLanguage = context.getResources().getConfiguration().locale.getLanguage();
        boolean isEnglish = Locale.ENGLISH.getLanguage().equals(systemLanguage);
        // English devices get englishName, falling back to chineseName when englishName is null or
        // empty; every other language gets chineseName. Example: language "en" with englishName ""
        // returns chineseName.
        return isEnglish ? TextUtils.isEmpty(englishName) ? chineseName : englishName : chineseName;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setClassIdentifier(String classIdentifier) {
        this.classIdentifier = classIdentifier;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return "Category [identifier=" + identifier + ", chineseName=" + chineseName
                + ", englishName=" + englishName + ", classIdentifier=" + classIdentifier + "]";
    }
}
