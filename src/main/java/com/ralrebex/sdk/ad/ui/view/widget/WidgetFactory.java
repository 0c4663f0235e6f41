package com.ralrebex.sdk.ad.ui.view.widget;

import android.content.Context;

import com.ralrebex.sdk.ad.ui.view.AdView;
import com.ralrebex.sdk.ad.ui.view.widget.impl.AdTagWidget;
import com.ralrebex.sdk.ad.ui.view.widget.impl.CountDownWidget;
import com.ralrebex.sdk.ad.ui.view.widget.impl.SkipCountDownWidget;
import com.ralrebex.sdk.ad.ui.view.widget.impl.SkipTipWidget;

/**
 * Creates the overlay widget of an id (AdWidget.ID_*) and attaches it to the ad view.
 */
public class WidgetFactory {

    public static AdWidget createWidget(int id, Context context, AdView adView) {
        AdWidget widget;
        switch (id) {
            case AdWidget.ID_AD_TAG:
                widget = new AdTagWidget(context);
                break;
            case AdWidget.ID_COUNT_DOWN:
                widget = new CountDownWidget(context);
                break;
            case AdWidget.ID_SKIP_COUNT_DOWN:
                widget = new SkipCountDownWidget(context);
                break;
            case AdWidget.ID_SKIP_TIP:
                widget = new SkipTipWidget(context);
                break;
            default:
                throw new IllegalArgumentException("unknown widget " + id);
        }
        widget.setAdView(adView);
        return widget;
    }
}
