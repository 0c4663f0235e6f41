/*
 * A circular countdown view that draws the seconds left as centred text, optionally over a
 * background ring and a progress arc that fills clockwise from twelve o'clock. Styled attributes
 * set the colours, sizes and length, and onSizeChanged sizes the ring's bounds from the view's
 * size. startCountdown drives a platform CountDownTimer whose ticks update remainingTime, redraw
 * and forward to the current listener. setCountdownTime drops that timer so the next start builds
 * one with the new length. Callback, start and cancel wrap the listener API for the newer live
 * screen.
 */
package com.ralredor.tvcore.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.ralredor.tvcore.R;

import app.core.ScreenAdapter;

public class CountdownView extends View {

    public int ringColor;
    public int ringWidth;
    public int progressColor;
    public RectF ringRect;
    public Rect textBounds = new Rect();
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public CountDownTimer timer;
    /**
     * Replaced on every start; the timer's callbacks read this field, so restarting with a new
     * listener redirects an existing timer to it.
     */
    private CountdownListener activeListener;
    public int countdownTime; // 默认6秒倒计时
    /**
     * Seconds currently shown; it equals countdownTime until the first tick and is 0 after finish.
     */
    public int remainingTime;
    public boolean showRing;

    public CountdownView(Context context) {
        this(context, null);
    }

    /**
     * The timer is built lazily and reused, so its total duration is fixed to countdownTime at the
     * moment it was first created.
     */
    public void startCountdown(final CountdownListener listener) {
        activeListener = listener;
        if (timer == null) {
            timer = new CountDownTimer(countdownTime * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the value, so with a 6-second countdown a tick at
                    // 5,999 ms left shows 5.
                    remainingTime = (int) (millisUntilFinished / 1000);
                    invalidate();
                    if (activeListener != null) {
                        activeListener.onTick(remainingTime);
                    }
                }

                @Override
                public void onFinish() {
                    remainingTime = 0;
                    invalidate();
                    if (activeListener != null) {
                        activeListener.onFinish();
                    }
                }
            };
        }
        // Cancelling first clears any pending tick, so a repeated call restarts from the full time
        // instead of running a second chain of ticks.
        timer.cancel();
        timer.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景圆环
        if (showRing) {
            ringPaint.setColor(ringColor);
            // The full circle in the background colour, drawn before the arc so the progress
            // covers it.
            canvas.drawArc(ringRect, 0, 360, false, ringPaint);

            // 绘制进度圆环
            ringPaint.setColor(progressColor);
            // Elapsed fraction of a full turn: with countdownTime 6 and 2 seconds left, 360 × 4/6
            // = 240 degrees, drawn from -90 so it starts at the top.
            float progressAngle = 360 * ((float) (countdownTime - remainingTime) / countdownTime);
            canvas.drawArc(ringRect, -90, progressAngle, false, ringPaint);
        }

        // 绘制文本
        String text = String.valueOf(remainingTime);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textX = getWidth() / 2;
        // The horizontal centre is enough because the paint uses centred alignment; the baseline
        // is dropped by half the text height so the digits sit vertically centred.
        int textY = getHeight() / 2 + textBounds.height() / 2;
        canvas.drawText(text, textX, textY, textPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset by half the stroke width on each side so the stroke, which is centred on the arc's
        // path, stays inside the view.
        ringRect = new RectF(ringWidth / 2, ringWidth / 2, getWidth() - ringWidth / 2, getHeight() - ringWidth / 2);
    }

    /**
     * An unchanged value is ignored; otherwise the old timer is cancelled and discarded because
     * its duration cannot change, and the display resets to the new full time.
     */
    public void setCountdownTime(int newCountdownTime) {
        if (newCountdownTime == countdownTime) {
            return;
        }
        countdownTime = newCountdownTime;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        remainingTime = countdownTime;
        invalidate();
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 解析自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
        showRing = a.getBoolean(R.styleable.CountdownView_showRing, true);
        ringColor = a.getColor(R.styleable.CountdownView_ringColor, context.getResources().getColor(R.color.white_30));
        // Ring width and text size are read as pixels and then scaled through ScreenAdapter, so
        // the defaults of 6 and 50 are pre-scaling values.
        ringWidth = ScreenAdapter.requireInstance().scaleWidth(a.getDimensionPixelSize(R.styleable.CountdownView_ringWidth, 6));
        progressColor = a.getColor(R.styleable.CountdownView_progressColor, context.getResources().getColor(R.color.blue_1e));
        countdownTime = a.getInteger(R.styleable.CountdownView_countdownTime, 6);
        int textSize = ScreenAdapter.requireInstance().scaleSize((float) a.getDimensionPixelSize(R.styleable.CountdownView_textSize, 50));
        int textColor = a.getColor(R.styleable.CountdownView_textColor, context.getResources().getColor(R.color.gray_cc));
        a.recycle();

        // 初始化数据
        remainingTime = countdownTime;

        // 初始化画笔
        if (showRing) {
            // The stroke settings only matter when the ring is drawn; round caps give the progress
            // arc rounded ends.
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(ringWidth);
            ringPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Stops ticking without calling onFinish or resetting remainingTime, so the last shown number
     * stays on screen.
     */
    public void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface CountdownListener {
        void onTick(int remainingTime);

        void onFinish();
    }

    // The countdown as the newer live screen (com.ralredor.newlive) runs it: its callback hears
    // each second left and the end; cancel stops it.
    public interface Callback {
        void onTick(int time);

        void onFinish();
    }

    /**
     * Adapts the Callback to a CountdownListener; the callback is called without a null check, so
     * it must not be null.
     */
    public void start(final Callback callback) {
        startCountdown(new CountdownListener() {
            @Override
            public void onTick(int remainingTime) {
                callback.onTick(remainingTime);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    public void cancel() {
        cancelCountdown();
    }
}
