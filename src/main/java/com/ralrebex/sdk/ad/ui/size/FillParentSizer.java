/*
 * Stretches an ad view over its whole parent and redraws it, implementing the raw AdSizer type so
 * any AdView and AdData are accepted.
 */
package com.ralrebex.sdk.ad.ui.size;

import android.view.ViewGroup;

import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.view.AdView;

public class FillParentSizer implements AdSizer {
    @Override
    public void applySize(AdView view, AdData model) {
        // MATCH_PARENT for width and height. The model is ignored.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Schedules a redraw after the size change.
        view.invalidate();
    }
}
