/*
 * Persists login and profile data in the private preferences file USER_INFO, with one key per
 * value and each write committed synchronously. Ticket keys carry the QR type as a suffix, with a
 * null type mapped to the empty string. Getters return fixed defaults for missing keys.
 */
package com.ralredor.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralredor.login.model.LoginResult;

class LoginStorage {
    private SharedPreferences prefs;
    /**
     * One editor is reused for every write, and each put is committed immediately.
     */
    private SharedPreferences.Editor editor;

    public LoginStorage(Context context) {
        prefs = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Clears every key but then restores code, so the next QR request still sends it after logout.
     */
    public void clear() {
        String code = prefs.getString("code", "");
        editor.clear().commit();
        saveCode(code);
    }

    public void saveTicket(String ticket, String type) {
        if (editor != null) {
            // For example, type tv gives the key ticket_tv, and a null type gives ticket_.
            editor.putString("ticket_" + (type == null ? "" : type), ticket).commit();
        }
    }

    public String getTicket(String type) {
        return prefs != null ? prefs.getString("ticket_" + (type == null ? "" : type), "") : "";
    }

    public void saveCode(String code) {
        if (editor != null) {
            editor.putString("code", code).commit();
        }
    }

    public String getCode() {
        return prefs != null ? prefs.getString("code", "") : "";
    }

    public void saveAuthorization(String authorization) {
        if (editor != null) {
            editor.putString("authorization", authorization).commit();
        }
    }

    public String getAuthorization() {
        return prefs != null ? prefs.getString("authorization", "") : "";
    }

    public void saveFirstLoginTime(long loginTime) {
        if (editor != null) {
            editor.putLong("first_login_time", loginTime).commit();
        }
    }

    public long getFirstLoginTime() {
        return prefs != null ? prefs.getLong("first_login_time", -1L) : -1L;
    }

    public void saveUserId(String userId) {
        if (editor != null) {
            editor.putString("user_id", userId).commit();
        }
    }

    public String getUserId() {
        return prefs != null ? prefs.getString("user_id", "") : "";
    }

    /**
     * Writes nothing when result is null. Each field is committed on its own, one after another.
     */
    public void saveUserInfo(LoginResult result) {
        if (editor != null && result != null) {
            editor.putString("nickname", result.getNickname()).commit();
            editor.putString("head_img_url", result.getHeadImgUrl()).commit();
            editor.putInt("sex", result.getSex()).commit();
            editor.putLong("active_time", result.getActiveTime()).commit();
            editor.putInt("active_product", result.getActiveProduct()).commit();
            editor.putInt("login_days", result.getLoginDays()).commit();
            editor.putInt("continuous_login_days", result.getContinuousLoginDays()).commit();
            editor.putLong("equity_time", result.getEquityTime()).commit();
            editor.putInt("invite_type", result.getInviteType()).commit();
        }
    }

    public String getNickname() {
        return prefs != null ? prefs.getString("nickname", "") : "";
    }

    public String getHeadImgUrl() {
        return prefs != null ? prefs.getString("head_img_url", "") : "";
    }

    public int getActiveProduct() {
        return prefs != null ? prefs.getInt("active_product", -1) : -1;
    }

    public int getLoginDays() {
        return prefs != null ? prefs.getInt("login_days", 1) : 1;
    }

    public int getContinuousLoginDays() {
        return prefs != null ? prefs.getInt("continuous_login_days", 1) : 1;
    }

    public long getEquityTime() {
        return prefs != null ? prefs.getLong("equity_time", -1L) : -1L;
    }

    /**
     * True only when the saved invite_type is exactly 2. A missing key reads as 0, which gives
     * false.
     */
    public boolean isInvited() {
        return prefs != null && prefs.getInt("invite_type", 0) == 2;
    }
}
