package com.ralrebex.sdk.ad.ui.size;

import android.view.ViewGroup;

import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.view.AdView;

/**
 * 宽高都占满的广告样式
 */
public class FillParentInvalidateSizer implements AdSizer {
    @Override
    public void applySize(AdView view, AdData model) {
        // MATCH_PARENT for both width and height. The model is unused.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.invalidate();
    }

}
