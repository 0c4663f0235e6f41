package com.ralredor.tvcore.util;

/**
 * The result of NetworkUtil.check, told on the checking thread.
 */
public interface NetworkCallback {
    void onError();

    void onSuccess();
}
