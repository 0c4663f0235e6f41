/*
 * A focusable frame layout that shows ad content in a two-page ViewFlipper and turns remote keys
 * and touch gestures into calls on an AdActionListener. initViews inflates the main layout, builds
 * two AdItem pages from one item layout, adds them to the flipper and wires the four guide arrows.
 * Callers fill the page from getNextViewItem, then call a flip method, which sets the animation
 * pair and advances both the flipper and currentIndex, so the two pages alternate by currentIndex
 * % 2. allEventToggle gates all key and touch handling, while flipEventToggle enables back, arrow
 * keys and flings.
 */
package com.belviza.advertisement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.belviza.advertisement.R;
import com.belviza.advertisement.util.AdUtils;
import com.letv.core.scaleview.ScaleFrameLayout;

public class AdCCView extends ScaleFrameLayout implements
		GestureDetector.OnGestureListener {
	private ViewGroup guideLayout;
	private ImageView guideUp, guideDown, guideLeft, guideRight;

	private LayoutInflater inflater;
	private ViewFlipper flipper;
	private GestureDetector gestureDetector;

	/**
	 * The two pages are reused in turn, and the parity of currentIndex picks which one is on
	 * screen.
	 */
	private AdItem[] viewItems;
	/**
	 * Counts flips, and only its value modulo 2 is read; it stays in step with the flipper because
	 * showNextView advances both together.
	 */
	private int currentIndex = 0;
	private Context context;

	/**
	 * Minimum travel in pixels along the dominant axis before a fling counts as a flip.
	 */
	private final int swipeThreshold = 100;
	private final int flingThreshold = 100;

	// 控制全局事件
	private boolean allEventToggle = true;

	// 控制翻转事件
	boolean flipEventToggle = false;

	boolean ready = true;

	/**
	 * Receives click, back and flip callbacks; while it is null, keys and taps are left
	 * unconsumed.
	 */
	public AdActionListener actionListener;

	public AdCCView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public AdCCView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public AdCCView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * 初始化布局， 添加到viewflipper
	 */
	private void initViews() {
		context = this.getContext();
		setFocusable(true);
		inflater = LayoutInflater.from(context);
		if (inflater != null) {
			inflater.inflate(R.layout.view_ad_main, this);
			// Both pages come from the same item layout, inflated with no parent so they can be
			// added to the flipper as children.
			viewItems = new AdItem[2];
			viewItems[0] = new AdItem();
			viewItems[1] = new AdItem();
			// 新建firstItemView和secondItemView
			ViewGroup firstItemView = (ViewGroup) inflater.inflate(
					R.layout.item_image_ad, null);
			ViewGroup secondItemView = (ViewGroup) inflater.inflate(
					R.layout.item_image_ad, null);
			viewItems[0].setView(firstItemView);
			viewItems[1].setView(secondItemView);

			flipper = (ViewFlipper) findViewById(R.id.ad_display_vf);
			flipper.addView(viewItems[0].getView());
			flipper.addView(viewItems[1].getView());
			// Starts on the first page, which matches currentIndex 0.
			flipper.setDisplayedChild(0);

			guideLayout = (ViewGroup) findViewById(R.id.ad_guide_rl);
			// The guide arrows stay hidden until setGuideVisible(true).
			guideLayout.setVisibility(View.INVISIBLE);
			guideUp = (ImageView) findViewById(R.id.guider_up);
			guideDown = (ImageView) findViewById(R.id.guider_down);
			guideRight = (ImageView) findViewById(R.id.guider_right);
			guideLeft = (ImageView) findViewById(R.id.guider_left);
			guideDown.setOnClickListener(new GuideDownClickListener(this));
			guideUp.setOnClickListener(new GuideUpClickListener(this));
			guideRight.setOnClickListener(new GuideRightClickListener(this));
			guideLeft.setOnClickListener(new GuideLeftClickListener(this));

			// The detector calls back into this class's OnGestureListener methods and only sees
			// events passed on by onTouchEvent.
			gestureDetector = new GestureDetector(this);
		}
	}

	public void setGuideVisible(boolean show) {
		if (show) {
			guideLayout.setVisibility(View.VISIBLE);
		} else {
			guideLayout.setVisibility(View.INVISIBLE);
		}
	}

	public boolean isGuideVisible() {
		return guideLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Changing the flipper directly through getViewFlipper would leave currentIndex behind, so the
	 * item getters would point at the wrong page.
	 */
	public void showNextView() {
		flipper.showNext();
		currentIndex++;
	}

	/**
	 * The animations are set before showNext so the switch uses them; the direction changes only
	 * the animation, since each flip moves to the other page.
	 */
	public void flipLeftToRight() {
		flipper.setInAnimation(getContext(), R.anim.in_leftright);
		flipper.setOutAnimation(getContext(), R.anim.out_leftright);
		showNextView();
	}

	public void flipRightToLeft() {
		flipper.setInAnimation(getContext(), R.anim.in_rightleft);
		flipper.setOutAnimation(getContext(), R.anim.out_rightleft);
		showNextView();
	}

	/**
	 * 向上滑动
	 */
	public void flipDownToUp() {
		flipper.setInAnimation(getContext(), R.anim.in_downup);
		flipper.setOutAnimation(getContext(), R.anim.out_downup);
		showNextView();
	}

	/**
	 * 向下滑动
	 */
	public void flipUpToDown() {
		flipper.setInAnimation(getContext(), R.anim.in_updown);
		flipper.setOutAnimation(getContext(), R.anim.out_updown);
		showNextView();
	}

	public AdItem getCurrentViewItem() {
		// For example, after three flips currentIndex is 3, so 3 % 2 = 1 gives the second item.
		return viewItems[currentIndex % 2];
	}

	public boolean getFlipEventToggle() {
		return flipEventToggle;
	}

	public ViewGroup getGuideLayer() {
		return guideLayout;
	}

	public ImageView getGuideLayerDown() {
		return guideDown;
	}

	public ImageView getGuideLayerUp() {
		return guideUp;
	}

	/**
	 * 根据当前正在显示的
	 */
	public AdItem getNextViewItem() {
		// Returns the page that is not on screen, to be filled before the next flip; with
		// currentIndex 3, (3 + 1) % 2 = 0 gives the first item.
		return viewItems[(currentIndex + 1) % 2];
	}

	public AdItem getTheOneViewItem() {
		return viewItems[0];
	}

	public AdItem getTheTwoViewItem() {
		return viewItems[1];
	}

	public ViewFlipper getViewFlipper() {
		return flipper;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true keeps the detector tracking the gesture so it can later report a fling or
		// tap.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings are ignored outside flip mode or without a listener.
		if (!flipEventToggle || actionListener == null)
			return false;

		// For example, a swipe from x 300 to x 150 gives diffX -150; since 150 > 100 and the
		// horizontal speed is larger, onFlipLeft fires.
		int diffX = (int) (e2.getX() - e1.getX());
		int diffY = (int) (e2.getY() - e1.getY());

		// 判断是x轴方向移动还是y轴方向移动.判断速度
		if (Math.abs(diffX) > swipeThreshold
				&& Math.abs(velocityX) > Math.abs(velocityY)) {
			if (diffX > 0) {
				actionListener.onFlipRight();
			} else {
				actionListener.onFlipLeft();
			}
			return true;
		} else if (Math.abs(diffY) > swipeThreshold
				&& Math.abs(velocityX) < Math.abs(velocityY)) {
			if (diffY > 0) {
				actionListener.onFlipDown();
			} else {
				actionListener.onFlipUp();
			}
			return true;
		}

		// A fling that is too short, or has equal speeds on both axes, still returns true, so it
		// is consumed without any callback.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (actionListener == null || !allEventToggle)
			return false;

		// 点击事件
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			actionListener.onAdClick();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			actionListener.onAdClick();
			return true;
		} 
		
		// 翻转方式的事件
		if (flipEventToggle) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				actionListener.onBack();
				return true;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				actionListener.onFlipLeft();
				return true;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				actionListener.onFlipRight();
				return true;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				actionListener.onFlipDown();
				return true;

			case KeyEvent.KEYCODE_DPAD_UP:
				actionListener.onFlipUp();
				return true;

			default:
				break;
			}
		}

		return false;
	}

	/**
	 * 获取焦点
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Requesting focus after each layout keeps this view receiving key events.
		requestFocus();
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Scrolls count as consumed only in flip mode.
		return flipEventToggle;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (actionListener == null)
			return false;

		// Outside touch mode, a tap clicks in normal mode and acts as back in flip mode; in touch
		// mode, a tap clicks only in flip mode.
		if (!AdUtils.isTouchMode()) {
			if (!flipEventToggle) {
				actionListener.onAdClick();
			} else {
				actionListener.onBack();
			}
		} else {
			if (flipEventToggle) {
				actionListener.onAdClick();
			}
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With the global toggle off, touches pass through; otherwise the detector's result
		// decides whether they are consumed.
		if (!allEventToggle)
			return false;

		return gestureDetector.onTouchEvent(event);
	}

	public void setActionListener(AdActionListener listener) {
		this.actionListener = listener;
	}

	public void setAllEventToggle(boolean toggle) {
		this.allEventToggle = toggle;
	}

	public void setFlipEventToggle(boolean toggle) {
		this.flipEventToggle = toggle;
	}
}
