/*
 * On back from share-code confirmation, clears the pending file info and share code on the custom
 * channel manager's fetcher, if it exists, then logs a back event carrying the share code.
 */
package app.core;

import com.belviza.tvlive2.fragment.BackListener;
import com.ralredor.tvlive2.app.LiveApplication;

public final class ShareCodeBackCallback implements BackListener {
    public final String shareCode;

    public ShareCodeBackCallback(String shareCode) {
        this.shareCode = shareCode;
    }

    @Override
    public void onBack() {
        ShareCodeHelper shareCodeManager = CustomChannelManager.getInstance(LiveApplication.appContext).remoteFetcher;
        if (shareCodeManager != null) {
            shareCodeManager.fileInfo = null;
            shareCodeManager.shareCode = null;
        }
        StringUtils.trackEventWithValue(LiveApplication.appContext, "confirm_share_code_back", shareCode);
    }
}
