package com.ralrebex.sdk.download.breakpoint;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrebex.sdk.SdkApi;

import app.core.StringUtils;

/**
 * 断点下载，下载进度保存
 */
public class BreakPointStore {
    public static final String PREFS_NAME = "plugin_break_point_info";
    public static final String MD5_SUFFIX = "_dl_info_md5";
    public static final String START_POS_SUFFIX = "_dl_info_start_pos";

    public String getMd5(String key) {
        return SdkApi.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key + MD5_SUFFIX, "");
    }

    public long getStartPos(String key) {
        return SdkApi.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key + START_POS_SUFFIX, 0);
    }

    public void saveProgress(String key, String md5, long startPos) {
        SharedPreferences preferences = SdkApi.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit()
                .putString(StringUtils.concat(key, MD5_SUFFIX), md5 == null ? "" : md5)
                .putLong(key + START_POS_SUFFIX, startPos)
                .apply();
    }
}
