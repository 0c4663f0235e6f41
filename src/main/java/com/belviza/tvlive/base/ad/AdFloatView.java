/*
 * Inflates the floating-advert layout into itself and wraps two container and image pairs from it
 * as AdFloatItem objects, picked by the parity of currentIndex. Nothing in this class changes
 * currentIndex or flips the ViewFlipper, so getCurrentViewItem returns items[0] and
 * getNextViewItem items[1]. Touch goes through a GestureDetector and keys through onKeyDown, both
 * gated by eventsEnabled, yet each select path ends in handleSelect, which reports the event
 * unhandled.
 */
package com.belviza.tvlive.base.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.belviza.tvlive.base.ViewIds;
import com.belviza.tvlive.base.LayoutIds;

public class AdFloatView extends FrameLayout implements GestureDetector.OnGestureListener {
    private boolean eventsEnabled = true;
    private int currentIndex = 0;
    private ViewFlipper flipper = null;
    private AdFloatItem[] items = null;
    private LayoutInflater inflater = null;
    private GestureDetector gestureDetector = null;

    public AdFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AdFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setFocusable(true);
        inflater = LayoutInflater.from(getContext());

        // Without an inflater, items, the detector and the flipper stay null.
        if (null != inflater) {
            inflater.inflate(LayoutIds.view_ad_float, this);

            ViewGroup firstItemRoot = (ViewGroup) findViewById(ViewIds.first_container_ll);
            ViewGroup secondItemRoot = (ViewGroup) findViewById(ViewIds.second_container_ll);

            ImageView firstImage = (ImageView) findViewById(ViewIds.first_ad_show_iv);
            ImageView secondImage = (ImageView) findViewById(ViewIds.second_ad_show_iv);

            items = new AdFloatItem[2];

            // The first pair becomes items[0] and the second items[1]; the parity lookups below
            // depend on this order.
            items[0] = new AdFloatItem(firstItemRoot, firstImage);
            items[1] = new AdFloatItem(secondItemRoot, secondImage);

            gestureDetector = new GestureDetector(this);

            flipper = (ViewFlipper) findViewById(ViewIds.ad_display_vf);
            // Shows child 0 at start, matching currentIndex 0.
            flipper.setDisplayedChild(0);
        }
    }

    private boolean handleSelect() {
        // Returns false, so the centre key and single taps are reported as not handled.
        return false;
    }

    protected AdFloatItem getCurrentViewItem() {
        return items[currentIndex % 2];
    }

    protected AdFloatItem getNextViewItem() {
        return items[(currentIndex + 1) % 2];
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claims each down event so the detector keeps delivering the rest of the gesture,
        // although no callback acts on it.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        if (eventsEnabled) {
            // Only the centre key is examined, and it too ends with result false, so every key is
            // reported unhandled.
            if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                result = handleSelect();
            }
        }

        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                    int bottom) {
        // Lays out children as FrameLayout does; unlike AdCCView it does not request focus.
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                    float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return handleSelect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!eventsEnabled) {
            return false;
        }

        // With events on, down events return true through onDown, so they are consumed even though
        // nothing reacts to them.
        return gestureDetector.onTouchEvent(event);
    }

    protected void setAllEventToggle(boolean eventEnable) {
        eventsEnabled = eventEnable;
    }
}
