/*
 * On a click on the splash ad, records the click, reports an ok_open_specificchannel event with
 * the ad's name, and passes the ad's jump and name to the owner's event callback.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.SplashAdInfo;

public class SplashAdClickListener implements View.OnClickListener {

    public final SplashAdLoader.AdHolder adHolder;

    public SplashAdClickListener(SplashAdLoader.AdHolder holder) {
        adHolder = holder;
    }

    @Override
    public void onClick(View view) {
        ViewHelper.trackClick(view);
        StringUtils.reportEvent(adHolder.owner.context, "ok_open_specificchannel",
                ((SplashAdInfo) adHolder.owner.data).getName());
        SplashEventCallback splashEventCallback = adHolder.owner.eventCallback;
        // Without an event callback, the click is only tracked and reported; the callback is cast
        // to SplashEventHandler, so it must be one.
        if (splashEventCallback != null) {
            AdJump jump = adHolder.owner.data.getJump();
            String name = ((SplashAdInfo) adHolder.owner.data).getName();
            ((SplashEventHandler) splashEventCallback).handleJump(jump, name);
        }
    }
}
