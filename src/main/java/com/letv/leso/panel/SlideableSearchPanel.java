/*
 * Base for slide-in search panels: it keeps the most recently focused child in focusedView and
 * lets children take focus only between show() and hide(). show() also schedules hideRunnable to
 * run after autoHideDelay, and hide() cancels it. Subclasses supply onItemClick and reportPv and
 * rely on slideController being set before use.
 */
package com.letv.leso.panel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.letv.core.log.Logger;
import com.letv.core.scaleview.ScaleRelativeLayout;

/**
 * 该类是一个面板基类，继承了ScaleRelativeLayout，实现了OnClickListener，OnFocusChangeListener，SlidePanel方法，
 * 主要是对SearchPanel的功能进行了部分实现，包括控制面板子控件能否获得焦点、按功能的点击操作
 * 
 */
public abstract class SlideableSearchPanel extends ScaleRelativeLayout
		implements View.OnClickListener, View.OnFocusChangeListener,
		SlidePanel {
	protected SlideController slideController;
	private final int autoHideDelay = 2 * 1000;
	protected Logger logger = new Logger("jordan");
	private final Handler handler = new Handler();
	private final Runnable hideRunnable;
	/**
	 * Updated only when a child gains focus, so after focus leaves it still names the last focused
	 * view.
	 */
	protected View focusedView;

	public SlideableSearchPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		hideRunnable = new HidePanelTask(this);
	}

	@Override
	public void show() {
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		// Calling show() again restarts the pending hide run.
		handler.removeCallbacks(hideRunnable);
		handler.postDelayed(hideRunnable, autoHideDelay);
	}

	@Override
	public void hide() {
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		if (focusedView != null) {
			focusedView.clearFocus();
		}
		handler.removeCallbacks(hideRunnable);
	}

	public boolean hasContent() {
		return false;
	}

	/** 当“Ok”键点击时，执行这个方法，按钮有不同的功能 */
	protected abstract void onItemClick();

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			focusedView = v;
		}
	}

	public void setSlideController(SlideController c) {
		this.slideController = c;
	}

	public abstract void reportPv();
	
}
