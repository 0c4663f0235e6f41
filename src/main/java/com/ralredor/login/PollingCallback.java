/*
 * Outcome of pollQrLogin: success, expired code, or failed polling.
 */
package com.ralredor.login;

public interface PollingCallback {
    void onSuccess();

    void onFailure();

    void onCancel();
}
