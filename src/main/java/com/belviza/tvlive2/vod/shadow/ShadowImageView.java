/*
 * Image view that takes part in a shared shadow system. It registers with the ShadowManager
 * singleton when attached to a window and unregisters on detach. It moves between ShadowTarget
 * positions through ShadowAnimator. The attribute constructor reads autoHide and autoShow from the
 * ShadowImageView styleable, while the context-only constructor registers at once and also
 * registers on attach.
 */
package com.belviza.tvlive2.vod.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belviza.tvlive2.AppStyleables;

public class ShadowImageView extends ImageView implements ShadowListener {

	private ShadowTarget target = null;
	private boolean autoHide = false;
	private boolean autoShow = false;

	public ShadowImageView(Context context) {
		super(context);
		ShadowManager.getInstance().register(this);
	}

	public ShadowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs,
				AppStyleables.ShadowImageView);

		// Indices 0 and 1 of the styleable give autoHide and autoShow; each is false when its
		// attribute is absent.
		autoHide = a.getBoolean(0, false);
		autoShow = a.getBoolean(1, false);

		a.recycle();
	}

	public void setDestination(ShadowTarget destination) {
		animateTo(destination, 100);
	}

	/**
	 * On the first call there is no previous target, so the animation starts from a ShadowTarget
	 * built from the destination itself. The animator gets new ShadowTarget objects, and target
	 * then keeps the destination passed in as the start of the next call.
	 */
	public void animateTo(ShadowTarget destination, int duration) {
		if (target == null) {
			target = new ShadowTarget(destination);
		}

		ShadowAnimator.animate(this, new ShadowTarget(target), new ShadowTarget(destination), duration);					

		target = destination;
	}

	public boolean isAutoShow() {
		return autoShow;
	}

	public void setIsAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
	}

	public void setIsAutoShow(boolean autoShow) {
		this.autoShow = autoShow;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		ShadowManager.getInstance().unregister(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		ShadowManager.getInstance().register(this);
	}
}
