package com.ralrebex.androidtv.lib.core.ad.api;

/**
 * The answer of a template request. A cancelled listener is called no more.
 */
public abstract class ResultListener<T> {

    public volatile boolean cancelled;

    public abstract void onSuccess(T result);

    public abstract void onFailed(String error);

    public boolean isCancelled() {
        return cancelled;
    }
}
