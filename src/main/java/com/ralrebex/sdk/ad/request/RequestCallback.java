package com.ralrebex.sdk.ad.request;

public interface RequestCallback<T> {

    void onSuccess(T data);

    void onFailure(Throwable throwable);
}
