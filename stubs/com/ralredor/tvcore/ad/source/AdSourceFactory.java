// A plain stand-in for the exit prompt's ad source of the other version (ad service, not
// rebuilt): create hands out a presenter that shows no ad.
package com.ralredor.tvcore.ad.source;

import android.content.Context;

public class AdSourceFactory {

    /** The exit prompt as the ad presenter sees it. */
    public interface Callback {
        void switchChannel(String channelIdentifier, String from);

        void restoreFocus();

        boolean isAttached();
    }

    public static ExitAdContract.Presenter create(Context context) {
        return new ExitAdContract.NoAd();
    }
}
