package app.core;

import android.text.TextUtils;

/**
 * Stores a polled mobile login (user id, authorization, login time, the QR code's code) in the
 * user prefs, then tells callback, which may be null.
 */
public class MobileLoginCallback implements PollCallback {
    public final MobileLogin owner;
    public final LoginCallback callback;
    public final String code;

    public MobileLoginCallback(MobileLogin owner, LoginCallback callback, String code) {
        this.owner = owner;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void onResult(Object result) {
        TaskRecord record = result instanceof TaskRecord ? (TaskRecord) result : null;
        if (record == null || TextUtils.isEmpty(record.path) || TextUtils.isEmpty(record.name)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        UserPrefs prefs = owner.prefs;
        if (prefs != null && prefs.editor != null) {
            prefs.editor.putString("user_id", record.name)
                    .putString("authorization", record.path)
                    .putLong("first_login_time", record.size).apply();
            prefs.saveCode(code);
        }
        if (callback != null) {
            callback.onSuccess(record);
        }
    }

    @Override
    public void onTimeout() {
        if (callback != null) {
            callback.onTimeout();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
