/*
 * Contract for sizing an ad view, optionally using its data.
 */
package com.ralrebex.sdk.ad.ui.size;

import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.view.AdView;

public interface AdSizer<V extends AdView, M extends AdData> {
    void applySize(V view, M model);
}
