package com.belviza.base.http;

/**
 * Told, on the main thread, how a request ended: its parsed answer, or why it failed.
 */
public interface RequestCallback<T> {
    void onSuccess(T data);

    void onFailure(Exception exception);
}
