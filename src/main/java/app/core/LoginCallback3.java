/*
 * Handles the result of a login poll. A TaskRecord with a non-empty path and name is saved to the
 * owner's preferences as user_id, authorization and first_login_time, the key is stored through
 * saveCode, and the callback receives onSuccess. A missing or invalid result and any error become
 * onFailure, a timeout becomes onTimeout, and a null callback is skipped.
 */
package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;


public class LoginCallback3 implements PollCallback {
  public final AdConfig2 owner;
  public final LoginCallback callback;
  public final String key;

  public LoginCallback3(AdConfig2 owner, LoginCallback callback, String key) {
    this.owner = owner;
    this.callback = callback;
    this.key = key;
  }

  @Override
  public void onResult(Object result) {
    if (result == null || !(result instanceof TaskRecord)) {
      if (callback != null) {
        callback.onFailure();
      }
      return;
    }

    TaskRecord record = (TaskRecord) result;
    if (TextUtils.isEmpty(record.path) || TextUtils.isEmpty(record.name)) {
      if (callback != null) {
        callback.onFailure();
      }
      return;
    }

    UserPrefs prefs = owner.listener;
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.editor;
      if (editor != null) {
        editor.putString("user_id", record.name).apply();
      }
      // The editor is read again from owner.listener before each write, so a null editor skips
      // only that key.
      editor = owner.listener.editor;
      if (editor != null) {
        editor.putString("authorization", record.path).apply();
      }
      editor = owner.listener.editor;
      if (editor != null) {
        editor.putLong("first_login_time", record.size).apply();
      }
      owner.listener.saveCode(key);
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
