package com.letv.leso.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Horizontal strip of panels or fragments. Scrolls are animated on its own scroller; touch
 * gestures are reported to a TouchEventListener with their direction, so the owner can snap to
 * a panel.
 */
public class LesoHorizontalScrollView extends SlideHorizontalScrollView {

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_LEFT = 16;
    private static final int DIRECTION_RIGHT = 1;

    private final ScrollHandler scrollHandler = new ScrollHandler(this);
    private TouchEventListener touchListener;
    private int touchDownScrollX;
    private boolean flinging;

    public LesoHorizontalScrollView(Context context) {
        super(context);
    }

    public LesoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LesoHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchEventListener(TouchEventListener listener) {
        touchListener = listener;
    }

    /**
     * Scrolls to x in the given time, from wherever the strip stands.
     */
    public void animateScrollTo(int x, int duration) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        scrollHandler.removeMessages(ScrollHandler.MSG_STEP);
        scrollHandler.sendEmptyMessage(ScrollHandler.MSG_STEP);
    }

    public void smoothScrollToX(int x) {
        animateScrollTo(x, 500);
    }

    public void scrollToOffset(int x) {
        smoothScrollToX(x);
    }

    private int direction() {
        int moved = getScrollX() - touchDownScrollX;
        if (moved < 0) {
            return DIRECTION_LEFT;
        } else if (moved > 0) {
            return DIRECTION_RIGHT;
        }
        return DIRECTION_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                touchDownScrollX = getScrollX();
                flinging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = super.onTouchEvent(ev);
                flinging = true;
                if (touchListener != null) {
                    touchListener.onScrollRelease(direction());
                }
                return handled;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A fling that no longer moves has come to rest.
        if (flinging && l == oldl) {
            flinging = false;
            if (touchListener != null) {
                touchListener.onScrollIdle(direction());
            }
        }
    }

    @Override
    public void fling(int velocityX) {
        // The owner snaps to a panel itself; the strip does not coast.
        flinging = false;
    }
}
