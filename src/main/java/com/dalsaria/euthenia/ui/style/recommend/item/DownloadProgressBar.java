/*
 * Draws a circular progress overlay as a filled pie that covers the part not yet done and shrinks
 * clockwise from the top as progress rises from 0 to 100. setProgress stores the value and redraws
 * unless paused, and it reports completion at 100 or more. onSizeChanged fits the pie to the view
 * bounds.
 */
package com.dalsaria.euthenia.ui.style.recommend.item;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.euthenia.util.ScreenAdapter;
import com.dalsaria.euthenia.util.log.Logger2;

public class DownloadProgressBar extends View {
	/**
	 * Each percentage point is 3.6 degrees, so 100 percent maps to 360 degrees.
	 */
	public final float DEGREES_PER_PERCENT = 3.6f;

	/**
	 * In Canvas degrees, which grow clockwise, -90 is the 12 o'clock position.
	 */
	public final float START_ANGLE = -90f;

	public Paint backgroundPaint;
	public Paint progressPaint;
	public RectF arcBounds;

	public float progress;
	public float sweepAngle;
	public float sweep;

	// 动画
	public ValueAnimator animator;
	/**
	 * Set by pauseAnimation and cleared by resumeAnimation; while it is true, setProgress drops
	 * updates.
	 */
	public boolean paused;

	public ProgressCompleteListener completeListener;
	public float currentAngle;

	public DownloadProgressBar(Context context) {
		this(context, null);
	}

	public DownloadProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPaints();
	}

	private void initPaints() {
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(Color.parseColor("#00000000"));

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setColor(Color.parseColor("#99000000"));


		arcBounds = new RectF();
	}

	public void pauseAnimation() {
		paused = true;
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}
	}

	public void resumeAnimation() {
		paused = false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		sweepAngle = progress * DEGREES_PER_PERCENT;
		currentAngle = sweepAngle + START_ANGLE;

		// The pie runs from the done angle to 270, which is 12 o'clock again. At 25 percent,
		// sweepAngle is 90, currentAngle 0 and the sweep 270, so the quarter from 12 to 3 o'clock
		// stays open. At 0 the pie is a full circle; at 100 the sweep is 0.
		canvas.drawArc(arcBounds, currentAngle, 270f - currentAngle, true, progressPaint);
		Logger2.debug("APP_DOWNLOAD", "3.6已下载的划过角度" + sweepAngle + "未下载起始角度" + currentAngle
				+ "未下载划过角度" + (360f - currentAngle));

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a scaled 80x80 size whatever the parent asks for. super still runs, but its
		// result is replaced.
		setMeasuredDimension(ScreenAdapter.getInstance().scaleWidth(80), ScreenAdapter.getInstance().scaleHeight(80));
	}



	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		arcBounds.set(0, 0, w, h);
	}

	public void setOnDownloadProgressCompleteListener(ProgressCompleteListener listener) {
		completeListener = listener;
	}

	/**
	 * Updates that arrive during a pause are lost, not queued. The listener fires on every call
	 * with 100 or more, not just the first.
	 */
	public void setProgress(float progress) {
		if (paused) {
			return;
		}
		this.progress = progress;

		invalidate();
		if (progress >= 100 && completeListener != null) {
			completeListener.onComplete();
		}
	}

	public interface ProgressCompleteListener {
		public void onComplete();
	}
}
