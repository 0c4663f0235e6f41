/*
 * Reads and writes user account data in the private USER_INFO preferences: a code kept across
 * logout, a per-MD5 scan type and ticket, a user id and a profile snapshot. Getters return an
 * empty string when no preferences are present, and setters return early without an editor. Every
 * write is applied asynchronously.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoStore {

    public SharedPreferences prefs;

    /**
     * One editor is created once and reused for every write.
     */
    public SharedPreferences.Editor editor;

    public UserInfoStore(Context context) {
        prefs = context.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        editor = this.prefs.edit();
    }

    public void logout() {
        // The code is read before clear(), so it alone survives logout; every other key, including
        // tickets and user info, is removed.
        String code = prefs.getString("code", "");
        editor.clear().apply();
        saveCode(code);
    }

    public String getCode() {
        // The constructor sets prefs, so the empty-string branch matters only if the public field
        // is later set to null.
        if (prefs != null) {
            return prefs.getString("code", "");
        }
        return "";
    }

    public String getScanType(String md5) {
        if (prefs != null) {
            // Keys are suffixed with the MD5, and a null MD5 maps to the bare scan_type_ key, so
            // null and empty share one entry.
            return prefs.getString("scan_type_" + (md5 == null ? "" : md5), "");
        }
        return "";

    }

    public String getTicket(String md5) {
        if (prefs != null) {
            return prefs.getString("ticket_" + (md5 == null ? "" : md5), "");
        }
        return "";
    }

    public String getUserId() {
        if (prefs != null) {
            return prefs.getString("user_id", "");
        }
        return "";
    }

    public void saveCode(String code) {
        if (editor == null) {
            return;
        }
        editor.putString("code", code).apply();
    }

    public void saveExclusiveEquityTime(long exclusiveEquityTime) {
        LogBridge.getInstance().log("UserConfig:saveExclusiveEquityTime:" + exclusiveEquityTime);
        // Negative times are logged but not stored, so a -1 leaves the previous value in place.
        if (editor != null && exclusiveEquityTime >= 0) {
            editor.putLong("exclusive_equity_time", exclusiveEquityTime).apply();
        }
    }

    public void saveScanType(String scanType, String md5) {
        if (editor == null) {
            return;
        }
        editor.putString("scan_type_" + (md5 == null ? "" : md5), scanType).apply();
    }

    public void saveTicket(String ticket, String md5) {
        if (editor == null) {
            return;
        }
        editor.putString("ticket_" + (md5 == null ? "" : md5), ticket).apply();
    }

    public void saveUserInfo(ErrorInfo userInfo) {
        if (editor == null || userInfo == null) {
            return;
        }
        LogBridge.getInstance().log("saveUserInfo" + userInfo.exclusiveTime);
        // Each put is applied on its own rather than in one batch; the exclusive time goes through
        // saveExclusiveEquityTime, so a negative value is skipped there.
        editor.putString("nickname", userInfo.nickname).apply();
        editor.putInt("user_level", userInfo.userLevel).apply();
        editor.putInt("integrate", userInfo.integrate).apply();
        editor.putInt("next_integrate", userInfo.nextIntegrate).apply();
        editor.putBoolean("is_top_level", userInfo.isTopLevel).apply();
        editor.putString("head_img_url", userInfo.headImgUrl).apply();
        editor.putString("next_levelname", userInfo.nextLevelName).apply();
        editor.putString("now_levelname", userInfo.nowLevelName).apply();
        editor.putInt("sex", userInfo.sex).apply();
        editor.putLong("active_time", userInfo.activeTime).apply();
        editor.putInt("active_product", userInfo.activeProduct).apply();
        editor.putInt("login_days", userInfo.loginDays).apply();
        editor.putInt("continuous_login_days", userInfo.continuousLoginDays).apply();
        editor.putLong("equity_time", userInfo.equityTime).apply();
        editor.putInt("invite_type", userInfo.inviteType).apply();
        editor.putLong("ad_equity_time", userInfo.adEquityTime).apply();
        editor.putInt("get_coin", userInfo.coinCount).apply();
        editor.putString("tagInfo", userInfo.tagInfo).apply();
        editor.putLong("family_ad_equity_time", userInfo.familyAdEquityTime).apply();
        saveExclusiveEquityTime(userInfo.exclusiveTime);
    }
}
