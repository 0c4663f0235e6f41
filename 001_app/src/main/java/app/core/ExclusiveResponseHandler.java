package app.core;

import android.text.TextUtils;

import java.io.IOException;

public final class ExclusiveResponseHandler extends DeviceLogHelper.SafeResponseCallback {
    public final ExclusiveHost host;

    public ExclusiveResponseHandler(ExclusiveHost exclusiveHost) {
        this.host = exclusiveHost;
    }

    @Override // app.core.DeviceLogHelper.SafeResponseCallback
    public void onFailure(HttpCall httpCall, IOException iOException) {
    }

    @Override // app.core.DeviceLogHelper.SafeResponseCallback
    public void onResponseSafely(HttpCall httpCall, HttpResponse httpResponse) {
        ExclusiveAuthManager exclusiveAuthManager;
        UserInfoStore userInfoStore;
        try {
            // Any non-empty body triggers the save. Its content is not parsed, and reading it
            // consumes the body.
            if (!TextUtils.isEmpty(httpResponse.body.string())) {
                ExclusiveHost exclusiveHost = this.host;
                // Each link from host to auth manager to storage may be null. A missing link skips
                // the save silently.
                if (!(exclusiveHost == null || (exclusiveAuthManager = ((HostImpl) exclusiveHost).authManager) == null || (userInfoStore = exclusiveAuthManager.storage) == null)) {
                    userInfoStore.saveTicket("", "exclusive");
                }
            }
        } catch (Throwable unused) {
        }
    }
}
