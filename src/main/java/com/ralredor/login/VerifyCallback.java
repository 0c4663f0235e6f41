/*
 * Outcome of verifyLogin: errCode 0, or anything else.
 */
package com.ralredor.login;

public interface VerifyCallback {
    void onSuccess();

    void onFailure();
}
