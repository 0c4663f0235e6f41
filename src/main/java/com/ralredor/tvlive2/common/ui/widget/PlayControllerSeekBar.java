/*
 * Draws and drives a horizontal playback seek bar: a background range, a played range, an optional
 * secondary range ahead of the played one, a thin thumb line with a glow, the current position
 * label below the bar and the total label above it. Progress, secondary progress and max share one
 * integer scale, which formatTime reads as milliseconds. Touch and D-pad input both go through
 * setProgress, which clamps the value and invalidates. Both report through OnSeekBarChangeListener
 * as start, then stop, then the final progress. In time-shift mode the labels show wall-clock
 * times counted back from now instead of elapsed durations.
 */
package com.ralredor.tvlive2.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belviza.tvlive2.R;

import java.util.Calendar;
import java.util.Locale;

import app.core.Logger2;
import app.core.ScreenAdapter;

public class PlayControllerSeekBar extends View {
    private static final String TAG = "PlayControllerSeekBar";
    /**
     * One paint is shared by every instance, so onDraw sets its
     * size and color before each label it draws.
     */
    public static final Paint sharedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int thumbLineWidth;
    public int thumbLineHeight;
    public Drawable thumbLineDrawable;

    public int thumbTextColor;
    public int thumbTextSize;
    public int thumbTextSpace;

    public int barHeight;

    public Drawable backgroundRangeDrawable;
    public Drawable progressRangeDrawable;
    public Drawable secondProgressRangeDrawable;

    public int totalInfoTextSize;
    public int totalInfoTextColor;
    public int infoSpaceRange;
    public boolean totalTimeVisible = true;

    public int max;
    public int progress;
    public int secondaryProgress;

    public Rect progressRect = new Rect();
    public Rect thumbRect = new Rect();

    public float touchDownX;
    /**
     * Holds the pointer id captured on ACTION_DOWN; the later MOVE and UP lookups pass it to
     * findPointerIndex, so a gesture follows that one pointer.
     */
    public int activePointerId = 255;
    /**
     * True between startTracking and stopTracking; a MOVE that arrives while this is false must
     * first pass the touchSlop distance before it changes progress.
     */
    public boolean tracking;
    public int touchSlop;
    /**
     * How far the thumb line reaches above the bar top: half of the amount by which the thumb line
     * is taller than the bar, so the line sits centered on the bar.
     */
    public float textOffset;
    /**
     * Makes onMeasure scale the width through ScreenAdapter only on its first pass; later passes
     * take the spec size as given.
     */
    public boolean sizeComputed = false;

    public ScreenAdapter dimens;
    /**
     * When true, both labels are formatted as clock times relative to now rather than as
     * durations.
     */
    public boolean timeShiftMode;

    /**
     * D-pad step in progress units, chosen by setMax from the size of max.
     */
    public int keyStep;

    public OnSeekBarChangeListener seekBarListener;

    public PlayControllerSeekBar(Context context) {
        this(context, null);
    }

    public PlayControllerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControllerSeekBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Resource values come first; each styled attribute read below falls back to them when
        // absent, and the value read is then scaled through ScreenAdapter.
        this.dimens = ScreenAdapter.requireInstance();
        this.thumbLineHeight = (int) getResources().getDimension(R.dimen.p_30);
        this.thumbLineWidth = (int) getResources().getDimension(R.dimen.p_5);
        this.thumbTextSpace = (int) getResources().getDimension(R.dimen.p_14);
        this.thumbLineDrawable = getResources().getDrawable(R.drawable.white);
        this.thumbTextColor = getResources().getColor(R.color.white);
        this.thumbTextSize = (int) getResources().getDimension(R.dimen.p_35);

        this.barHeight = (int) getResources().getDimension(R.dimen.p_15);
        this.backgroundRangeDrawable = getResources().getDrawable(R.drawable.play_seek_bar_background);
        this.progressRangeDrawable = getResources().getDrawable(R.drawable.shape_play_seek_bar_progress);
        this.secondProgressRangeDrawable = getResources().getDrawable(R.drawable.play_seek_bar_second_progress);

        this.totalInfoTextSize = (int) getResources().getDimension(R.dimen.p_35);
        this.totalInfoTextColor = getResources().getColor(R.color.white);
        this.infoSpaceRange = (int) getResources().getDimension(R.dimen.p_15);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayControllerSeekBar, defStyle, 0);

        this.thumbLineHeight = dimens.scaleHeight(a.getDimensionPixelSize(6, thumbLineHeight));
        this.thumbLineWidth = dimens.scaleWidth(a.getDimensionPixelSize(7, thumbLineWidth));
        this.thumbTextSpace = dimens.scaleHeight(a.getDimensionPixelSize(10, thumbTextSpace));
        if (a.hasValue(5)) {
            this.thumbLineDrawable = a.getDrawable(5);
        }
        this.thumbTextColor = a.getColor(8, thumbTextColor);
        this.thumbTextSize = dimens.scaleSize((float) a.getDimensionPixelSize(9, thumbTextSize));

        this.barHeight = dimens.scaleHeight(a.getDimensionPixelSize(2, barHeight));
        if (a.hasValue(1)) {
            this.backgroundRangeDrawable = a.getDrawable(1);
        }
        if (a.hasValue(3)) {
            this.progressRangeDrawable = a.getDrawable(3);
        }
        if (a.hasValue(4)) {
            this.secondProgressRangeDrawable = a.getDrawable(4);
        }
        this.totalInfoTextSize = dimens.scaleSize((float) a.getDimensionPixelSize(12, totalInfoTextSize));
        this.totalInfoTextColor = a.getColor(11, totalInfoTextColor);
        this.infoSpaceRange = dimens.scaleWidth(a.getDimensionPixelSize(0, infoSpaceRange));

        a.recycle();

        // Example: a 30 px thumb line over a 15 px bar gives textOffset 7.5, so the line starts
        // 7.5 px above the bar and ends 7.5 px below it; a line no taller than the bar gets no
        // offset and its top aligns with the bar top.
        if (thumbLineHeight > barHeight) {
            textOffset = (thumbLineHeight - barHeight) / 2f;
        } else {
            textOffset = 0f;
        }

        // Focusable in both modes so the D-pad key handlers receive left and right presses.
        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public interface OnSeekBarChangeListener {
        /**
         * 改变播放进度
         */
        void onProgressChanged(PlayControllerSeekBar seekBar, int progress);

        /**
         * 开始滑动
         */
        void onStartTrackingTouch();

        /**
         * 结束滑动
         */
        void onStopTrackingTouch();
    }

    /**
     * Maps the active pointer's x to a fraction of the view width, clamped to 0..1, and applies it
     * to max. Example: width 1000, x 250 and max 60000 give 0.25 and progress 15000; an x beyond
     * the right edge gives fraction 1, which setProgress turns into max - 1.
     */
    public final void updateProgressFromTouch(MotionEvent event) {
        final int trackLen = getWidth();
        final float fractionKeep = event.getX(event.findPointerIndex(activePointerId));
        float fraction;

        if (fractionKeep < 0) fraction = (0);
        else if (fractionKeep > getWidth()) fraction = (1);
        else fraction = (fractionKeep / trackLen);

        setProgress((int) (fraction * max));
    }

    /**
     * Listeners get onStopTrackingTouch first and then one onProgressChanged with the final value;
     * moves during the drag only change the drawn progress and call no listener.
     * setProgress(progress) reapplies the clamp without changing a valid value.
     */
    public void stopTracking() {
        if (seekBarListener != null) {
            seekBarListener.onStopTrackingTouch();
        }

        setProgress(progress);
        if (seekBarListener != null) {
            seekBarListener.onProgressChanged(this, progress);
        }

        tracking = false;
    }

    /**
     * Sets the flag that onTouchEvent checks on MOVE and UP; the listener is called before the
     * flag is set.
     */
    public void startTracking() {
        if (seekBarListener != null) {
            seekBarListener.onStartTrackingTouch();
        }
        tracking = true;
    }

    /**
     * Returns d times width as a float, e.g. width 1000 and d 0.25 give 250; the added 0.0 does
     * not change the value.
     */
    public final float scaleToWidth(float width, double d) {
        return (float) (d * width + 0.0d);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        // The top band, text size plus text gap, is reserved for the total label; the bar starts
        // right below it.
        float spacingTop = thumbTextSize + thumbTextSpace;
        // progressRect is reused for all three ranges, so left and right are reset here after the
        // previous draw moved them.
        progressRect.left = 0;
        progressRect.top = (int) spacingTop;
        progressRect.right = getWidth();
        progressRect.bottom = (int) (spacingTop + barHeight);

        backgroundRangeDrawable.setBounds(progressRect);
        backgroundRangeDrawable.draw(canvas);

        // Keeps the scale at 0 when max is 0 instead of doing a float division by zero.
        float progressScale = (max != 0 ? ((float) progress) / max : 0);
        progressRect.right = (int) (scaleToWidth(width, progressScale));

        progressRangeDrawable.setBounds(progressRect);
        progressRangeDrawable.draw(canvas);

        float secondScale = (max != 0 ? ((float) secondaryProgress) / max : 0);
        // The secondary range is drawn only when the secondary value is ahead of progress, so the
        // played span stays visible.
        if (secondaryProgress > progress) {
            // The secondary range starts where the played range ends and reaches to the secondary
            // value.
            progressRect.left = (int) (scaleToWidth(width, progressScale));
            progressRect.right = (int) (scaleToWidth(width, secondScale));
            secondProgressRangeDrawable.setBounds(progressRect);
            secondProgressRangeDrawable.draw(canvas);
        }

        float thumbScale = (max != 0 ? ((float) progress) / max : 0);
        float offset = thumbLineWidth / 2f;
        // Centers the line on the progress point, then clamps it inside the view. Example: width
        // 1000, line width 5 and progress equal to max give 997.5, which the right clamp pulls
        // back to 995.
        float thumbLeft = scaleToWidth(width, thumbScale) - offset;
        if (thumbLeft < 0f) {
            thumbLeft = 0f;
        } else if ((thumbLeft + thumbLineWidth) > getWidth()) {
            thumbLeft = getWidth() - thumbLineWidth;
        }
        // Starts textOffset above the bar top so a thumb line taller than the bar straddles it
        // evenly.
        float thumbTop = thumbTextSize + thumbTextSpace - textOffset;
        //画竖线
        thumbLineDrawable.setBounds((int) thumbLeft, (int) thumbTop, (int) (thumbLeft + thumbLineWidth), (int) (thumbTop + thumbLineHeight));
        thumbLineDrawable.draw(canvas);
        //画阴影
        sharedPaint.setColor(Color.WHITE);
        sharedPaint.setAlpha(255);

        thumbRect.left = (int) thumbLeft;
        thumbRect.top = (int) thumbTop;
        thumbRect.right = (int) (thumbLeft + thumbLineWidth);
        thumbRect.bottom = (int) (thumbTop + thumbLineHeight);

        // The white shadow layer gives the thumb rectangle a 10 px glow. It is cleared right after
        // because the same paint is reused for the labels, which would otherwise glow too.
        sharedPaint.setShadowLayer(10f, 0f, 0f, Color.WHITE);

        canvas.drawRect(thumbRect, sharedPaint);
        sharedPaint.clearShadowLayer();
        //画thumb文本
        String curText = timeShiftMode ? formatClock(System.currentTimeMillis() - (max - progress)) : formatTime(progress);
        sharedPaint.setTextSize(thumbTextSize);
        sharedPaint.setColor(thumbTextColor);

        // Centers the label over the thumb line, then shifts it back inside the view edges.
        float curTextLeft = thumbLeft + offset - measureTextWidth(sharedPaint, curText) / 2;
        int textWidth = measureTextWidth(sharedPaint, curText);

        if ((curTextLeft + textWidth) > getWidth()) {
            curTextLeft = getWidth() - textWidth;
        } else if (curTextLeft < 0f) {
            curTextLeft = 0f;
        }
        // The current label's baseline sits thumbTextSpace above the bottom, in the lower text
        // band that onMeasure reserves.
        canvas.drawText(curText, curTextLeft, getHeight() - thumbTextSpace, sharedPaint);
        //draw total text
        if (totalTimeVisible) {
            // Right-aligned in the top band with its baseline at thumbTextSize; in time-shift mode
            // it shows the current clock time, otherwise max as a duration.
            String totalText = timeShiftMode ? formatClock(System.currentTimeMillis()) : formatTime(max);

            sharedPaint.setTextSize(totalInfoTextSize);
            sharedPaint.setColor(totalInfoTextColor);

            int totalTextRight = measureTextWidth(sharedPaint, totalText);
            canvas.drawText(totalText, getWidth() - totalTextRight, spacingTop - thumbTextSpace, sharedPaint);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled() && (getVisibility() == VISIBLE)) {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch();
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (progress > 0) {
                    setProgress(progress - keyStep);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (progress < max) {
                    setProgress(progress + keyStep);
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isEnabled() && (getVisibility() == VISIBLE)) {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch();
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                setProgress(progress);
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(this, progress);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                setProgress(progress);
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(this, progress);
                }
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (sizeComputed == false) {
            sizeComputed = true;
            width = ScreenAdapter.requireInstance().scaleWidth(MeasureSpec.getSize(widthMeasureSpec));
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int barOffsetTop = barHeight + (int) Math.ceil(textOffset);
        height = barOffsetTop + (thumbTextSize + thumbTextSpace) * 2;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) width = MeasureSpec.getSize(width);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) height = MeasureSpec.getSize(height);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() && getVisibility() == VISIBLE) {
            return false;
        }

        try {
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The id kept is that of the last pointer in the event.
                    activePointerId = event.getPointerId(event.getPointerCount() - 1);
                    touchDownX = event.getX(event.findPointerIndex(activePointerId));
                    setPressed(true);
                    startTracking();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (tracking) {
                        updateProgressFromTouch(event);
                    } else {
                        final float x = event.getX(event.findPointerIndex(activePointerId));

                        if (Math.abs(x - touchDownX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startTracking();
                            updateProgressFromTouch(event);

                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        updateProgressFromTouch(event);
                        stopTracking();
                        setPressed(false);
                    } else {
                        startTracking();
                        updateProgressFromTouch(event);
                        stopTracking();
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (tracking) {
                        stopTracking();
                        setPressed(false);
                    }
                    invalidate();
                    break;
            }
        } catch (IllegalArgumentException e) {
            Logger2.error(TAG,"", e);
        }
        return true;
    }

    public void setBackgroundRangeDrawable(Drawable backgroundRangeDrawable) {
        this.backgroundRangeDrawable = backgroundRangeDrawable;
        invalidate();
    }

    /**
     * This setter and the size setters below scale the given value through ScreenAdapter and skip
     * the redraw when the scaled value matches the current one.
     */
    public void setInfoSpaceRang(int infoSpaceRange) {
        int newInfoSpaceRange = dimens.scaleWidth(infoSpaceRange);
        if (this.infoSpaceRange == newInfoSpaceRange) {
            return;
        }
        this.infoSpaceRange = newInfoSpaceRange;
        invalidate();
    }

    /**
     * Negative values become 0. When max changes and progress lies beyond it, progress is pulled
     * below it. keyStep is recomputed on every call, even when max is unchanged.
     */
    public synchronized void setMax(int paramInt) {
        if (paramInt < 0) {
            paramInt = 0;
        }

        if (paramInt != max) {
            max = paramInt;

            postInvalidate();

            if (progress > paramInt) {
                progress = paramInt - 1;
            }
        }
        // Example: a max of 45 minutes, 2700000, falls into the third branch and gives a 30 s
        // step; anything over two hours steps by 60 s.
        if (max <= 10 * 60 * 1000) {//小于10min,步长是10s
            keyStep = 10000;
        } else if (max <= 30 * 60 * 1000) {//小于30min步长是20s
            keyStep = 20000;
        } else if (max <= 60 * 60 * 1000) {//小于60min步长30s
            keyStep = 30000;
        } else if (max <= 90 * 60 * 1000) {//小于90min步长40s
            keyStep = 40000;
        } else if (max <= 120 * 60 * 1000) {
            keyStep = 50000;
        } else {
            keyStep = 60000;
        }

        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener paramOnSeekBarChangeListener) {
        this.seekBarListener = paramOnSeekBarChangeListener;
    }

    /**
     * Clamps to 0 and then to max - 1, and invalidates only on an actual change; it never calls
     * the listener, which is left to stopTracking and onKeyUp.
     */
    public synchronized void setProgress(int paramInt) {
        if (paramInt < 0) {
            paramInt = 0;
        }
        Logger2.debug(TAG, "progress:" + paramInt + " max:" + max);
        if (paramInt >= max) {
            paramInt = max - 1;
        }

        if (paramInt != progress) {
            progress = paramInt;

            invalidate();
        }
    }

    /**
     * Converts a 0–100 percentage of max, clamping values outside that range. Example: 25 with max
     * 60000 gives 15000; 100 gives 60000, which setProgress lowers to 59999.
     */
    public void setProgressPercent(int paramInt) {
        synchronized (this) {
            if (paramInt < 0) {
                paramInt = 0;
            }
            Logger2.debug(TAG, "progressPercent:" + paramInt + " max:" + max);
            if (paramInt > 100) {
                paramInt = 100;
            }
            double mp = paramInt;
            double d = mp / 100.0D;
            double md = max;
            int progress = (int) (md * d);
            setProgress(progress);
        }
    }

    public void setProgressRangeDrawable(Drawable progressRangeDrawable) {
        this.progressRangeDrawable = progressRangeDrawable;
        invalidate();
    }

    public void setSecondProgressRangeDrawable(Drawable secondProgressRangeDrawable) {
        this.secondProgressRangeDrawable = secondProgressRangeDrawable;
    }

    /**
     * Ignored while max is 0 or less; otherwise clamped to 0..max - 1 like setProgress.
     */
    public synchronized void setSecondaryProgress(int paramInt) {
        if (max <= 0) return;
        if (paramInt < 0) paramInt = 0;
        Logger2.debug(TAG, "secondProgress:" + paramInt + " max:" + max);
        if (paramInt >= max) paramInt = max - 1;
        if (paramInt != secondaryProgress) {
            secondaryProgress = paramInt;
            invalidate();
        }
    }

    /**
     * Same percentage conversion as setProgressPercent, applied to the secondary value.
     */
    public void setSecondaryProgressPercent(int paramInt) {
        synchronized (this) {
            if (paramInt < 0) {
                paramInt = 0;
            }
            Logger2.debug(TAG, "secondaryProgress:" + paramInt + " max:" + max);

            if (paramInt > 100) {
                paramInt = 100;
            }

            double mp = paramInt;
            double d = mp / 100.0D;
            double md = max;
            int secondProgress = (int) (md * d);
            setSecondaryProgress(secondProgress);
        }
    }

    /**
     * @param timeShiftMode 是否是回看模式（按时钟时间显示）
     */
    public void setSeekBarMode(boolean timeShiftMode) {
        this.timeShiftMode = timeShiftMode;
        invalidate();
    }

    public void setThumbLineDrawable(Drawable drawable) {
        thumbLineDrawable = drawable;
        invalidate();
    }

    public void setThumbLineHeight(int thumbLineHeight) {
        int newThumbLineHeight = dimens.scaleHeight(thumbLineHeight);
        if (this.thumbLineHeight == newThumbLineHeight) {
            return;
        }
        this.thumbLineHeight = newThumbLineHeight;

        invalidate();
    }

    public void setThumbLineWidth(int thumbWidth) {
        int newThumbWidth = dimens.scaleWidth(thumbWidth);
        if (this.thumbLineWidth == newThumbWidth) {
            return;
        }

        this.thumbLineWidth = newThumbWidth;
        invalidate();
    }

    public void setThumbTextColor(int thumbTextColor) {
        if (thumbTextColor == this.thumbTextColor) {
            return;
        }

        this.thumbTextColor = thumbTextColor;
        invalidate();
    }

    public void setThumbTextSize(int thumbTextSize) {
        int newThumbTextSize = dimens.scaleSize((float) thumbTextSize);
        if (newThumbTextSize == this.thumbTextSize) {
            return;
        }
        this.thumbTextSize = newThumbTextSize;

        invalidate();
    }

    public void setThumbTextSpaceRang(int thumbTextSpaceRang) {
        // Adds 2 to the requested gap before scaling, so the stored gap differs from the argument.
        int newThumbTextSpaceRang = dimens.scaleHeight(thumbTextSpaceRang + 2);
        if (this.thumbTextSpace == newThumbTextSpaceRang) {
            return;
        }
        this.thumbTextSpace = newThumbTextSpaceRang;
        invalidate();
    }

    public void setTotalInfoTextColor(int totalInfoTextColor) {
        if (totalInfoTextColor == this.totalInfoTextColor) {
            return;
        }
        this.totalInfoTextColor = totalInfoTextColor;
        invalidate();
    }

    public void setTotalInfoTextSize(int totalInfoTextSize) {
        int newTotalInfoTextSize = dimens.scaleSize((float) totalInfoTextSize);
        if (this.totalInfoTextSize == newTotalInfoTextSize) {
            return;
        }
        this.totalInfoTextSize = newTotalInfoTextSize;

        invalidate();
    }

    public void setTotalTimeVisible(boolean visible) {
        totalTimeVisible = visible;

        invalidate();
    }

    /**
     * Counts whole seconds only, and minutes have no upper bound: 3725000 ms gives 62 minutes 5
     * seconds, shown as 62:05.
     */
    public final String formatTime(int msTime) {
        int seconds = msTime / 1000;
        int minutes = seconds / 60;
        int restSecond = seconds % 60;
        return String.format(Locale.getDefault(), "%d:%02d", minutes, restSecond);
    }

    /**
     * Formats with the pattern taken from the time_shift_date_format string resource.
     */
    public final String formatClock(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        return DateFormat.format(getResources().getString(R.string.time_shift_date_format), timeMillis).toString();
    }

    /**
     * Sums the per-character widths, each rounded up, so the result can exceed the float width by
     * up to one pixel per character; null or empty text measures 0.
     */
    public final int measureTextWidth(Paint paint, String text) {
        int length = 0;
        if (text != null && text.length() > 0) {
            length = text.length();
            float[] widths = new float[length];
            paint.getTextWidths(text, widths);
            length = 0;
            for (float w : widths) {
                length += (int) Math.ceil(w);
            }
        }
        return length;
    }
}
