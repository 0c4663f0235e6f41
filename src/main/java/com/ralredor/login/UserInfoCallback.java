/*
 * Outcome of fetchUserInfo: profile, server error code, or failure.
 */
package com.ralredor.login;

import com.ralredor.login.model.LoginResult;

public interface UserInfoCallback {
    void onSuccess(LoginResult data);

    void onError(int errCode);

    void onFailure();
}
