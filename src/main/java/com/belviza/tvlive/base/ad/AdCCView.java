/*
 * Shows adverts in a ViewFlipper that holds two inflated item views, flipping to the other one on
 * a fling or D-pad arrow with animations chosen by direction. Each slide tells the action listener
 * first, then sets the animations, then calls showNextView, whose counter's parity names the item
 * on screen and the one behind it. allEventsEnabled gates all touch and key handling, while
 * flipEventsEnabled also gates slides and the back key; the centre key and taps reach the listener
 * as clicks.
 */
package com.belviza.tvlive.base.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.belviza.tvlive.base.AnimIds;
import com.belviza.tvlive.base.ViewIds;
import com.belviza.tvlive.base.LayoutIds;

public class AdCCView extends FrameLayout implements GestureDetector.OnGestureListener {
    private ViewFlipper flipper = null;
    private AdCCItem[] items = null;
    private LayoutInflater inflater = null;
    private ViewGroup guideView = null;
    /**
     * Counts flips since init; only showNextView changes it, keeping it in step with the flipper's
     * displayed child, which starts at 0.
     */
    private int currentIndex = 0;
    /**
     * Minimum vertical travel in pixels for a fling to count as an up or down slide;
     * horizontalThreshold does the same for left and right.
     */
    private int verticalThreshold = 200;
    private int horizontalThreshold = 200;
    private boolean allEventsEnabled = true;
    /**
     * Starts false, so flings, arrow keys and the back key do nothing until
     * setFlipEventToggle(true) is called.
     */
    private boolean flipEventsEnabled = false;
    private GestureDetector gestureDetector = null;
    private AdActionListener actionListener = null;

    public AdCCView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AdCCView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setFocusable(true);
        inflater = LayoutInflater.from(getContext());

        // If no inflater is obtained, the layout, items, flipper and gesture detector are never
        // created and stay null.
        if (null != inflater) {
            inflater.inflate(LayoutIds.view_ad_main, this);

            items = new AdCCItem[2];
            items[0] = new AdCCItem();
            items[1] = new AdCCItem();
            
            items[0].setView((ViewGroup)inflater.inflate(LayoutIds.item_image_ad, null));
            items[1].setView((ViewGroup)inflater.inflate(LayoutIds.item_image_ad, null));
            
            flipper = (ViewFlipper) findViewById(ViewIds.ad_display_vf);
            
            // Order matters: items[0] becomes child 0 and items[1] child 1, which the parity
            // lookups rely on.
            flipper.addView(items[0].getView());
            flipper.addView(items[1].getView());
            
            guideView = (ViewGroup) findViewById(ViewIds.ad_guide_rl);
            guideView.setVisibility(View.INVISIBLE);
            
            gestureDetector = new GestureDetector(this);
            
            flipper.setDisplayedChild(0);
        }
    }

    /**
     * 左滑动
     */
    private void slideLeft() {
        // Reached from a fling with positive X velocity or from DPAD_RIGHT; the listener hears of
        // it before the animations are set and the flip starts.
        if (null != actionListener) {
            actionListener.onSlideLeft();
        }

        flipper.setInAnimation(this.getContext(), AnimIds.in_leftright);
        flipper.setOutAnimation(this.getContext(), AnimIds.out_leftright);

        showNextView();
    }

    /**
     * 右滑动
     */
    private void slideRight() {
        if (null != actionListener) {
            actionListener.onSlideRight();
        }

        flipper.setInAnimation(this.getContext(), AnimIds.in_rightleft);
        flipper.setOutAnimation(this.getContext(), AnimIds.out_rightleft);

        showNextView();
    }

    /**
     * 上滑动
     */
    private void slideUp() {
        if (null != actionListener) {
            actionListener.onSlideUp();
        }
        
        flipper.setInAnimation(this.getContext(), AnimIds.in_downup);
        flipper.setOutAnimation(this.getContext(), AnimIds.out_downup);

        showNextView();
    }

    /**
     * 下滑动
     */
    private void slideDown() {
        if (null != actionListener) {
            actionListener.onSlideDown();
        }
        
        flipper.setInAnimation(this.getContext(), AnimIds.in_updown);
        flipper.setOutAnimation(this.getContext(), AnimIds.out_updown);

        showNextView();
    }

    /**
     * 单击事件
     */
    private boolean notifyItemClick() {
        // Returns true only when a listener exists, so with none the click is reported unhandled.
        boolean result = false;
        
        if (null != actionListener) {
            actionListener.onItemClick();
            
            result = true;
        }

        return result;
    }
    
    /**
     * Back事件
     */
    private boolean notifyBack() {
        // onKeyDown ignores this result and reports BACK as handled even when no listener is set.
        boolean result = false;
        
        if (null != actionListener) {
            actionListener.onBack();
            
            result = true;
        }

        return result;
    }

    protected void showNextView() {
        // The flipper and the counter advance together, so the counter's parity keeps matching the
        // displayed child.
        flipper.showNext();
        
        currentIndex++;
    }
    
    protected AdCCItem getCurrentViewItem() {
        // Example: after three flips currentIndex is 3, so the current item is items[1] and the
        // next is items[0], matching flipper child 1.
        return items[currentIndex % 2];
    }
    
    protected AdCCItem getNextViewItem() {
        return items[(currentIndex + 1) % 2];
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the down event, which GestureDetector needs before later fling and
        // tap callbacks arrive.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
        if (flipEventsEnabled) {
            int xOffset = (int) (e2.getX() - e1.getX());
            int yOffset = (int) (e2.getY() - e1.getY());
            
            // Example: a swipe from x=100 to x=400 with velocityX 1500 and velocityY 300 gives
            // xOffset 300 > 200 and mostly horizontal speed, so slideLeft runs; equal X and Y
            // speeds match neither branch.
            if ((Math.abs(xOffset) > horizontalThreshold) &&
                 (Math.abs(velocityX) > Math.abs(velocityY))) {
                if (velocityX > 0) {
                    slideLeft();
                } else {
                    slideRight();
                }
            } else if ((Math.abs(yOffset) > verticalThreshold) &&
                        (Math.abs(velocityX) < Math.abs(velocityY))) {
                    if (velocityY > 0) {
                        slideDown();
                    } else {
                        slideUp();
                    }
            }
            
            // With flips enabled the fling is consumed even when it was too short to slide.
            return true;
        }
        
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        if (allEventsEnabled) {
            // The centre key is handled whenever all events are on, regardless of the flip toggle.
            if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                result = notifyItemClick();
            } else if (flipEventsEnabled){
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    slideLeft();

                    result = true;

                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    slideRight();

                    result = true;

                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    slideUp();

                    result = true;

                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    slideDown();

                    result = true;

                    break;
                case KeyEvent.KEYCODE_BACK:
                    notifyBack();
                    
                    result = true;
                    
                    break;
                default:
                }
            }
        }

        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                    int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // Requests focus after every layout pass so that, with setFocusable(true) from init, D-pad
        // keys reach onKeyDown.
        requestFocus();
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
        // A tap counts as a click and is consumed only if a listener is set.
        return notifyItemClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!allEventsEnabled) {
            return false;
        }
        
        // With events on, each touch goes through the detector, whose result becomes this method's
        // result.
        return gestureDetector.onTouchEvent(event);
    }
    
    protected void setActionListener(AdActionListener listener) {
        actionListener = listener;
    }
    
    protected void setAllEventToggle(boolean eventEnable) {
        allEventsEnabled = eventEnable;
    }
    
    protected void setFlipEventToggle(boolean eventEnable) {
        flipEventsEnabled = eventEnable;
    }
}
