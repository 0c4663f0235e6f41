package com.ralrebex.sdk.ad.ui.size;

import android.view.ViewGroup;

import com.ralrebex.sdk.ad.ui.model.AdModel;
import com.ralrebex.sdk.ad.ui.view.AdView;

public class FillParentSizer implements AdSizer {
    @Override
    public void applySize(AdView view, AdModel model) {
        // -1 is MATCH_PARENT for width and height. The model is ignored.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        view.invalidate();
    }
}
