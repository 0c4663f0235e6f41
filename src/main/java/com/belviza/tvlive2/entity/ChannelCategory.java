package com.belviza.tvlive2.entity;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 *
 * 频道类型数据实体
 */
public class ChannelCategory implements Serializable {
    public String chineseName;
    public String englishName;
    public String identifier;
    public String classIdentifier;
    public ArrayList<Channel> channels;
    public int icon;
    /**
     * Defaults to shown.
     */
    public boolean isHidden = false;

    /**
     * 获得频道类型名称
     */
    public String getName(Context context) {
        // Uses the English name only when the locale's language is English and englishName is
        // non-empty. Otherwise it uses the Chinese name.
        if (Locale.ENGLISH.getLanguage().equals(context.getResources().getConfiguration().locale.getLanguage())) {
            return TextUtils.isEmpty(englishName) ? chineseName : englishName;
        } else {
            return chineseName;
        }
    }
}
