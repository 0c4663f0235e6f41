/*
 * A scroll view that reports every scroll position change to one optional listener, passing the
 * new and old offsets.
 */
package com.ralredor.tvlive2.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.letv.core.scaleview.ScaleScrollView;

public class VerticalListenerScrollView extends ScaleScrollView {


    public interface OnScrollChangedListener {

        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public OnScrollChangedListener scrollListener;

    public VerticalListenerScrollView(Context context) {
        super(context, null);
    }

    public VerticalListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs before the superclass handling and receives the new left and top
        // followed by the old ones.
        if (null != scrollListener) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }


    public void setOnScrollChangedListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
