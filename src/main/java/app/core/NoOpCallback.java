/*
 * Callback that discards both the response and any failure, so the call's outcome is not acted on.
 */
package app.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 空操作回调
 */

public final class NoOpCallback extends NetLogUtils.SafeCallback {
    @Override
    public void onResponseSafely(Call call, Response response) {
        // ignore
    }

    @Override
    public void onFailure(Call call, IOException ignored) {
        // ignore
    }
}
