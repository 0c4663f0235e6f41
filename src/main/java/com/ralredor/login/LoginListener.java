package com.ralredor.login;

import com.ralredor.login.model.LoginResult;

/**
 * Told about logins and about changes of the login state.
 */
public interface LoginListener {
    void onLoginResult(LoginResult loginResult);

    void onLoginFinish();

    void onLoginStateChanged(int state);
}
