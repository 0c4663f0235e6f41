/*
 * Scaled frame layout that inflates view_progress_bar into itself with attachToRoot true, so the
 * layout's views become its children. It adds no behavior beyond construction.
 */
package com.belviza.tvlive2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.letv.core.scaleview.ScaleFrameLayout;
import com.belviza.tvlive2.R;

public class TvLiveProgressBar extends ScaleFrameLayout {

    public TvLiveProgressBar(Context context) {
        this(context, null);
    }

    public TvLiveProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvLiveProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_progress_bar, this, true);
    }
}
