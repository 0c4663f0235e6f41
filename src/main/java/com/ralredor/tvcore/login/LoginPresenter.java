/*
 * Contract a QR login screen uses to load codes and start or stop polling.
 */
package com.ralredor.tvcore.login;

public interface LoginPresenter {
    void loadQr(String key, Object extra);
    void stopPolling();
    void startPolling();
    void attachView(LoginView view, int qrSize, boolean shouldLoadQr);
}
