package app.core;

import com.ralredor.tvlive2.app.LiveApplication;

public final class ShareCodeBackCallback implements BackListener {
    public final String shareCode;

    public ShareCodeBackCallback(String shareCode) {
        this.shareCode = shareCode;
    }

    @Override
    public void onBack() {
        // Discards the pending code and file info on back; the event is still tracked with the
        // code.
        ShareCodeManager shareCodeManager = CustomChannelManager.getInstance(LiveApplication.appContext).shareCodeManager;
        if (shareCodeManager != null) {
            shareCodeManager.fileInfo = null;
            shareCodeManager.code = null;
        }
        StringUtils.trackEventWithValue(LiveApplication.appContext, "confirm_share_code_back", shareCode);
    }
}
