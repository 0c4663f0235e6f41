/*
 * Sizes the ad view to fill its parent and ignores the data. It then invalidates the view; the
 * result is the same as FullScreenRenderer.
 */
package com.ralrebex.sdk.ad.ui.render;

import android.view.ViewGroup;

import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.view.AdView;

public class MatchParentRenderer implements AdViewRenderer {
    @Override
    public void render(final AdView adView,AdData data) {

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adView.setLayoutParams(lp);
        adView.invalidate();
    }
}
