/*
 * Contract for applying ad data to an ad view.
 */
package com.ralrebex.sdk.ad.ui.render;

import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.view.AdView;

public interface AdViewRenderer<V extends AdView,M extends AdData> {
    void render(V view, M data);
}
