/*
 * A focusable frame layout holding two ad items, built from containers and images already present
 * in the inflated float layout, inside a ViewFlipper, alternating between them by the parity of
 * currentIndex. Callers fill getNextViewItem, then showNextAd advances both the flipper and the
 * counter. Taps and the center key route through consumeEvent, which returns false, so neither is
 * consumed, and allEventToggle switches off all touch and key handling.
 */
package com.belviza.advertisement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.belviza.advertisement.R;
import com.letv.core.scaleview.ScaleFrameLayout;

/**
 * 实现底层可点击的翻转视图
 */
public class AdFloatView extends ScaleFrameLayout implements
		GestureDetector.OnGestureListener{

	private LayoutInflater inflater;
	//底层的可翻转视图
	private ViewFlipper flipper;
	/**
	 * The two items wrap views that the layout already places in the flipper, so nothing is added
	 * to it here.
	 */
	private FloatAdItem[] viewItems;
	private GestureDetector gestureDetector;
	
	private int currentIndex = 0;
	//控制全局事件是否被响应
	private boolean allEventToggle = true;
	
	public AdFloatView(Context context, 
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	public AdFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public AdFloatView(Context context) {
		super(context);
		initViews();
	}
	
    private void initViews() {
        setFocusable(true);
        inflater = LayoutInflater.from(getContext());
        if (inflater != null) {
            inflater.inflate(R.layout.view_ad_float, this);
            //建立两个广告item
            ViewGroup firstContainer = (ViewGroup)findViewById(R.id.first_container_ll);
            ViewGroup secondContainer = (ViewGroup) findViewById(R.id.second_container_ll);
            ImageView firstAdImage = (ImageView) findViewById(R.id.first_ad_show_iv);
            ImageView secondAdImage = (ImageView) findViewById(R.id.second_ad_show_iv);
            
            viewItems = new FloatAdItem[2];
            viewItems[0] = new FloatAdItem(firstContainer, firstAdImage);
            viewItems[1] = new FloatAdItem(secondContainer, secondAdImage);
            
            gestureDetector = new GestureDetector(this);
            flipper = (ViewFlipper) findViewById(R.id.ad_display_vf);
            // Starts on the first child, which matches currentIndex 0.
            flipper.setDisplayedChild(0);
        }
    }
	
    /**
     * Shared result for single taps and the center key; returning false leaves both events
     * unconsumed.
     */
    private boolean consumeEvent(){
    	return false;
    }
    
    /**
     * 当广告区域被点击时的回调函数
     */
    public void onAdClicked(){
    	
    }
    
    public void showNextAd(){
    	// Advances the flipper and the counter together so that the item getters stay matched to
    	// the page on screen.
    	flipper.showNext();
    	currentIndex++;
    }
    
    public FloatAdItem getCurrentViewItem(){
    	// For example, after one flip currentIndex is 1, so the second item is current and (1 + 1)
    	// % 2 = 0 makes the first item next.
    	return viewItems[currentIndex % 2];
    }
    
    public ViewFlipper getMadDisplayVf(){
    	return flipper;
    }
    
    public FloatAdItem getNextViewItem(){
    	return viewItems[(currentIndex + 1) % 2];
    }

	@Override
	public boolean onDown(MotionEvent event) {
		// Returning true lets the detector keep the gesture so it can later report the tap.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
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
		return consumeEvent();
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!allEventToggle)
			return false;
		
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(!allEventToggle)
			return false;
		
		// Only the center key is routed to consumeEvent; every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
			return consumeEvent();
		
		return false;
	}
	
    @Override
    protected void onLayout(boolean changed, int left, int top, 
    		int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    
    public void setAllEventToggle(boolean shouldListen){
    	this.allEventToggle = shouldListen;
    }
}
