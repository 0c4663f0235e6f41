package com.ralredor.tvcore.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppUtils;

/**
 * When the member login tip was last shown (server time); -1 when never.
 */
public class LoginTipConfig {
    private static final LoginTipConfig instance = new LoginTipConfig();

    public static LoginTipConfig getInstance() {
        return instance;
    }

    private SharedPreferences getPrefs() {
        return AppUtils.appContext.getSharedPreferences("LOGIN_TIP", Context.MODE_PRIVATE);
    }

    public long getLastTipTime() {
        return getPrefs().getLong("member_login_tip_showed_time", -1L);
    }

    public void setLastTipTime(long time) {
        getPrefs().edit().putLong("member_login_tip_showed_time", time).apply();
    }
}
