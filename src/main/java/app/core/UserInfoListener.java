package app.core;

import android.content.SharedPreferences;

/**
 * Hands a user info answer on: the user's profile, counters and equity times are saved in the user
 * prefs first; a server error (the login is no longer valid) clears the stored login, keeping the
 * code; a failed request leaves everything as it was.
 */
public class UserInfoListener implements TaskCallback {
    public final AccountManager owner;
    public final TaskCallback callback;

    public UserInfoListener(AccountManager owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorInfo info) {
        UserPrefs prefs = owner.userPrefs;
        if (prefs != null && prefs.editor != null) {
            SharedPreferences.Editor editor = prefs.editor;
            editor.putString("nickname", info.nickname)
                    .putString("head_img_url", info.headImgUrl)
                    .putInt("sex", info.sex)
                    .putLong("active_time", info.activeTime)
                    .putInt("active_product", info.activeProduct)
                    .putInt("login_days", info.loginDays)
                    .putInt("continuous_login_days", info.continuousLoginDays)
                    .putLong("equity_time", info.equityTime)
                    .putInt("invite_type", info.inviteType)
                    .putLong("ad_equity_time", info.adEquityTime)
                    .putInt("coin_count", info.coinCount).apply();
            prefs.saveExclusiveEquityTime(info.exclusiveTime);
        }
        if (callback != null) {
            callback.onError(info);
        }
    }

    @Override
    public void onProgress(int code) {
        if (owner.userPrefs != null) {
            owner.userPrefs.clearCode();
        }
        if (callback != null) {
            callback.onProgress(code);
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
