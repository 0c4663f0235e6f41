package com.ralrebex.sdk.common.listener;

public interface NetworkListener<T> {

    void onSuccess(T result);

    void onFail(String msg);
}
