/*
 * A scaled horizontal scroll view that keeps the on-screen focus highlight in step with scrolling.
 * Each scroll position change asks the focus view to refresh. The focus view is found by a
 * view-tree search on the first scroll change and then cached. Each constructor also reads a slide
 * width and builds an accelerate-decelerate Scroller.
 */
package com.letv.leso.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.letv.core.log.Logger;
import com.letv.core.scaleview.ScaleHorizontalScrollView;
import com.letv.core.scaleview.ScaleManager;
import com.letv.core.utils.ViewUtils;
import com.letv.core.view.AbsFocusView;
import com.letv.leso.R;

public class SlideHorizontalScrollView extends ScaleHorizontalScrollView {

    public SlideHorizontalScrollView(Context context) {
        super(context);
        initScroller(context);
    }

    public SlideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public SlideHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    private int slideWidth;

    Scroller scroller;

    private void initScroller(Context context) {

        // Slide width in pixels, read from the dimension resource.
        slideWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_2100dp);

        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // Any exception thrown while scaling is swallowed, so inflation continues with the
            // unscaled view.
            ScaleManager.getInstance().scaleView(this);
        } catch (Exception e) {
        }
    }


    private final Logger logger = new Logger("SlideHorizontalScrollView");

    private AbsFocusView focusView;

    ScrollListener scrollListener;

    private final Handler handler = new ScrollHandler(this);

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (focusView != null) {
            // Refreshing on every scroll change keeps the highlight aligned with content that
            // moved under it.
            focusView.refreshFocus();
        }else{
            // The search repeats on each scroll until a focus view is found, and the result is
            // kept from then on.
            focusView = ViewUtils.findFocusView(this);
            if (focusView!= null){
                focusView.refreshFocus();
            }
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        // The listener is only stored here.
        this.scrollListener = listener;
    }
}
