// A plain stand-in for the exit dialog's ad presenter of the other version (ad service, not
// rebuilt): create hands out an AdViewBinder.NoPoster that shows no poster.
package com.ralredor.tvcore.ad.presenter;

import android.content.Context;

public class AdHelper {

    /** The exit dialog as the ad presenter sees it. */
    public interface Listener {
        void switchToChannel(String channelNumber, String label);

        void requestInitialFocus();

        boolean isActive();
    }

    public static AdViewBinder.Callback create(Context context) {
        return new AdViewBinder.NoPoster();
    }
}
