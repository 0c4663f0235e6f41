/*
 * Renderer that sizes the ad view to fill its parent, ignoring the data. It then invalidates the
 * view so it redraws with the new params.
 */
package com.ralrebex.sdk.ad.ui.render;

import android.view.ViewGroup;

import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.view.AdView;

public class FullScreenRenderer implements AdViewRenderer {

    @Override
    public void render(AdView view, AdData data) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.invalidate();
    }
}
