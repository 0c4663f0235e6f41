/*
 * Holds one schedule entry, made of a title, an English title and the "HH:mm" start time that
 * Program parses, with getTitle choosing the title by device language.
 */
package com.belviza.base.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/** 一档节目的内容 */
public class ProgramContent {

    private String title;
    /** 节目播放的时间，格式为"HH:mm" */
    private String playtime;
    private String enTitle;

    public ProgramContent() {}

    public String getEnTitle() {
        return enTitle;
    }

    public String getPlaytime() {
        return playtime;
    }

    /** 获取当前系统语言条件下的节目标题。 */
    public String getTitle(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        String systemLanguage = context.getResources().getConfiguration().locale.getLanguage();
        boolean isEnglish = Locale.ENGLISH.getLanguage().equals(systemLanguage);
        // English devices get enTitle unless it is null or empty, then title; any other language
        // gets title.
        return isEnglish ? TextUtils.isEmpty(enTitle) ? title : enTitle : title;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
