// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. The base of its ad views: a RelativeLayout that builds its
// children in initView.
package com.dalsaria.euthenia.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseAdView extends RelativeLayout {
    protected static final String TAG = "AdView";

    public BaseAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void initView(Context context);
}
