package common;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The short-video pager's scroller: page changes take a fixed, slower time than ViewPager's own.
 */
public class SvideoScroller extends Scroller {
    public int duration = 600;

    public SvideoScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
