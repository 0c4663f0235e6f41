package app.core;

import java.io.IOException;

/**
 * 空操作回调
 */

public final class NoOpCallback extends HttpHelper.SafeCallback {
    /**
     * Discards both success and failure, for requests whose outcome does not matter.
     */
    @Override
    public void onResponseSafely(Request call, Response response) {
        // ignore
    }

    @Override
    public void onFailure(Request call, IOException ignored) {
        // ignore
    }
}
