/*
 * OkHttp callback that, when a response arrives with a non-empty body, writes an "exclusive"
 * ticket entry through the user prefs reached from the host's auth manager. Network failures and
 * any error while handling the response are ignored.
 */
package app.core;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class ExclusiveResponseHandler extends NetLogUtils.SafeCallback {
    public final ExclusiveHost host;

    public ExclusiveResponseHandler(ExclusiveHost exclusiveHost) {
        this.host = exclusiveHost;
    }

    @Override // app.core.NetLogUtils.SafeCallback
    public void onFailure(Call httpCall, IOException iOException) {
    }

    @Override // app.core.NetLogUtils.SafeCallback
    public void onResponseSafely(Call httpCall, Response httpResponse) throws IOException {
        LoginQrManager exclusiveAuthManager;
        UserPrefs userInfoStore;
        try {
            // string() reads and consumes the whole body, so the body cannot be read again
            // afterwards.
            if (!TextUtils.isEmpty(httpResponse.body().string())) {
                ExclusiveHost exclusiveHost = this.host;
                // The host is cast to HostImpl, and each link in the chain is null-checked; a
                // missing one skips the write.
                if (!(exclusiveHost == null || (exclusiveAuthManager = ((HostImpl) exclusiveHost).authManager) == null || (userInfoStore = exclusiveAuthManager.prefs) == null)) {
                    userInfoStore.saveTicket("", "exclusive");
                }
            }
        } catch (Throwable unused) {
        }
    }
}
