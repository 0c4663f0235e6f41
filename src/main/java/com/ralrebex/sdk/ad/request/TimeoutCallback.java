/*
 * Wraps a RequestCallback so that only the first of the real result or a 2000 ms timeout reaches
 * it. The constructor posts the timeout failure to the main looper. The finished flag makes later
 * calls do nothing, and each delivery removes the pending timeout.
 */
package com.ralrebex.sdk.ad.request;

import android.os.Handler;
import android.os.Looper;

import com.ralrebex.sdk.api.exception.KyException;

/**
 * Describe 超时回调
 */
public class TimeoutCallback<T> implements RequestCallback<T> {

    public static final int TIMEOUT_MS = 2000;
    public RequestCallback<T> callback;
    public boolean finished;
    public Handler timeoutHandler;

    /**
     * The timeout counts from construction, not from the start of the request, and its failure
     * goes through onFailure, so it obeys finished.
     */
    public TimeoutCallback(final RequestCallback<T> callback) {
        this.callback = callback;
        finished = false;
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onFailure(new KyException("time out"));
            }
        }, TIMEOUT_MS);
    }

    @Override
    public void onSuccess(T data) {
        if (finished) {
            return;
        }
        finished = true;
        timeoutHandler.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (finished) {
            return;
        }
        finished = true;
        timeoutHandler.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.onFailure(throwable);
        }
    }

}
