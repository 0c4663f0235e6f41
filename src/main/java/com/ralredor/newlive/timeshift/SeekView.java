/*
 * Timeshift seek bar that maps a progress value in seconds onto a horizontal track, drawing the
 * track, the played segment and a round thumb, plus a logo and time label while focused or
 * touched. Touch input recomputes progress from the x coordinate and commits the result in
 * endDrag. D-pad left/right applies one step at once, and SeekHandler repeats steps every 50 ms
 * after a 500 ms hold until key up commits. setTimeRange sets startTime, totalSeconds, maxProgress
 * and progress, and every commit turns progress into epoch milliseconds via timeAt. A commit
 * passes 0 instead when progress sits at maxProgress and canSeekToLive is set.
 */
package com.ralredor.newlive.timeshift;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

import java.lang.ref.WeakReference;
import java.util.Date;

import common.AdvancePlaySettings;
import common.DateFormatPool;
import common.TimeFormatter;
import core.MemberManager;
import shared.PlayerController;
import core.ScaleUtils;
import shared.TimeManager;
import common.ToastUtils;

/**
 * 时移进度条：支持触摸拖动和方向键调整进度。
 */
public class SeekView extends View {

    /**
     * 进度变化与seek的回调接口。
     */
    public interface OnSeekListener {
        /**
         * Called after moveProgress or updateProgressFromTouch has stored a new progress and
         * requested a redraw.
         */
        void onProgressChanged();

        // position: 目标进度（秒），到达直播点时为0；返回true则不更新进度
        boolean onSeekTo(long position);

        // 将目标时间（毫秒）提交给上层，回到直播时为0
        void onSeekCommit(long targetTime);

        // 确认键抬起时回调
        void onTouchRelease();

        // seek操作是否需要vip
        boolean isVipRequired();

        /**
         * Called on right-key release when progress is already at maxProgress, unchanged since the
         * last commit, and canSeekToLive is true.
         */
        void onReachLive();
    }

    /**
     * Invoked on the main looper by longPressTask when enter/center stays down for 400 ms before
     * key up cancels it.
     */
    public interface LongPressListener {
        void onLongPress();
    }

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * maxThumbX is the x coordinate of maxProgress; touches at or beyond it snap to maxProgress
     * except on Lyx channels. trackLength is the view width minus padding on both sides.
     */
    public float maxThumbX, trackLength;
    /**
     * Pixels the label is pushed outward when onDraw aligns it to the left or right track edge.
     */
    public final int textOffset;
    public final int trackColor, thumbColor, unfocusedColor, focusedColor;
    public int progressColor;
    /**
     * Progress at the last commit; key-up and drag-end commit only when progress differs from this
     * value.
     */
    public int lastProgress = 1;
    /**
     * progress, maxProgress and totalSeconds are seconds counted from startTime; the thumb
     * position is progress / totalSeconds of the track.
     */
    public int thumbRadius, maxProgress, progress, totalSeconds;
    public int padding;
    public final int textPadding;
    public float textHalfWidth;
    public final String placeholderText;
    public float trackY;
    public float trackLeft;
    public float trackRight;
    public OnSeekListener seekListener;
    public Context context;

    public LongPressListener longPressListener;
    public final Date date = new Date();
    /**
     * True from a left/right key down until its key up; auto-repeat key-downs are ignored while
     * set, so SeekHandler alone drives stepping.
     */
    public boolean keyHeld = false;
    public boolean touchActive = false;
    // 最大进度处是否表示回到直播
    public boolean canSeekToLive = true;

    /**
     * Progress at key down, or -1 when no arrow key is held; SeekHandler compares it with the
     * current progress to pick the step size.
     */
    public int keyStartPos = -1;
    /**
     * Seconds per step: 10 for the immediate first step, then 30 or 90 while repeating, and reset
     * to 10 on key up.
     */
    public int keyStep = 10;

    /**
     * Epoch milliseconds that progress 0 stands for; timeAt and formatTime add seconds to it.
     */
    public long startTime;
    public boolean freeProgram = false;
    public boolean showVip = false;
    // 确认键按下400ms后触发长按回调
    public Runnable longPressTask = null;

    /**
     * Created lazily by getMainHandler and used only to post and cancel the long-press runnable.
     */
    public Handler mainHandlerRef = null;

    public SeekView(Context context) {
        this(context, null);
    }

    /**
     * thumbX is recomputed on every onDraw from progress; textY is set once per size change in
     * onSizeChanged.
     */
    public float thumbX, textX, textY;
    public boolean dragging;
    public float downX;
    /**
     * A move event that arrives while not dragging starts a drag only after its x distance from
     * downX exceeds this system slop.
     */
    public final int touchSlop;

    // 为了实现快进加速
    public final SeekHandler seekHandler;
    public boolean payMovie = false;

    /**
     * Runs on the main looper and reaches the view through a WeakReference, so queued messages do
     * not keep the view reachable. Message 0 steps backward and 1 steps forward; each re-posts
     * itself after 50 ms until key up or a new key down clears the queue.
     */
    public static class SeekHandler extends Handler {

        public final WeakReference<SeekView> viewRef;

        public SeekHandler(SeekView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            SeekView view = viewRef.get();
            if (view == null) {
                return;
            }

            final int startPos = getKeyStartPos(view);
            final int curPos = getProgress(view);

            // The step grows to 90 s once progress has drifted more than 500 s from the key-down
            // position, otherwise it is 30 s. Example: key pressed at 1000, now at 1530,
            // difference 530, so each 50 ms tick moves 90 s.
            final boolean lastDelayed = (startPos != -1 && Math.abs(startPos - curPos) > 500);
            if (lastDelayed) {
                setKeyStep(view, 90);
            } else {
                setKeyStep(view, 30);
            }

            switch (msg.what) {
                case 0:
                    seekBy(view, -getKeyStep(view));
                    sendEmptyMessageDelayed(0, 50);
                    break;
                case 1:
                    seekBy(view, getKeyStep(view));
                    sendEmptyMessageDelayed(1, 50);
                    break;
            }
        }
    }

    // handler callback需要的静态方法
    public static int getKeyStartPos(SeekView view) {
        return view.keyStartPos;
    }

    public static int getProgress(SeekView view) {
        return view.progress;
    }

    public static int getKeyStep(SeekView view) {
        return view.keyStep;
    }

    public static int setKeyStep(SeekView view, int newKeyStep) {
        view.keyStep = newKeyStep;
        return view.keyStep;
    }

    /**
     * Goes through moveProgress, so repeated steps get the same clamping and listener veto as the
     * first step.
     */
    public static void seekBy(SeekView view, int offset) {
        view.moveProgress(offset);
    }

    public static LongPressListener getLongPressListener(SeekView view) {
        return view.longPressListener;
    }

    public SeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Attributes are read by positional index within R.styleable.SeekView; the second argument
        // of each call is the fallback when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekView);

        totalSeconds = typedArray.getInt(2, 100);
        maxProgress = typedArray.getInt(1, 100);
        progress = typedArray.getColor(4, 0);
        int textSize = typedArray.getDimensionPixelSize(5, 10);

        progressColor = typedArray.getColor(3, Color.RED); // 红色
        trackColor = typedArray.getColor(0, Color.GRAY); // 灰色
        thumbColor = typedArray.getColor(7, Color.WHITE); // 白色
        typedArray.getColor(10, Color.RED);
        thumbRadius = typedArray.getDimensionPixelSize(8, 10);
        padding = typedArray.getDimensionPixelSize(11, 20);

        placeholderText = typedArray.getString(12);
        int textPadding = typedArray.getDimensionPixelSize(13, 30);
        unfocusedColor = typedArray.getColor(9, Color.WHITE);
        focusedColor = typedArray.getColor(6, Color.WHITE);

        typedArray.recycle();

        // Raw attribute sizes are converted to screen pixels through ScaleUtils before they are
        // given to the paints.
        ScaleUtils scaler = ScaleUtils.getInstance();
        int lineWidth = scaler.scaleHeight(textSize);
        thumbRadius = scaler.scaleWidth(thumbRadius);
        padding = scaler.scaleWidth(padding);
        textSize = scaler.scaleTextSize(textPadding);

        Resources resources = getResources();
        this.textOffset = scaler.scaleWidth((int) resources.getDimension(R.dimen.p_12));
        this.textPadding = scaler.scaleHeight((int) resources.getDimension(R.dimen.p_15));

        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(isFocused() ? focusedColor : unfocusedColor);

        textPaint.setTextSize(textSize);

        // Android's scaled touch slop for this context, used by onTouchEvent.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        seekHandler = new SeekHandler(this);
    }

    /**
     * Recomputes track geometry whenever the size changes. Example: width 1000 and padding 20 give
     * trackLeft 20, trackRight 980 and trackLength 960; maxProgress 1800 of totalSeconds 3600 then
     * puts maxThumbX at 20 + 0.5 × 960 = 500.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int width = getWidth();
        int height = getHeight();

        // The track sits padding plus a scaled 10 px above the bottom edge.
        trackY = height - padding - ScaleUtils.getInstance().scaleHeight(10);
        trackLeft = padding;
        trackRight = width - padding;
        trackLength = width - 2 * padding;
        maxThumbX = padding + (float)maxProgress / (float)totalSeconds * trackLength;

        textPaint.getFontMetrics(fontMetrics);
        // Label baseline, computed from the font metrics plus textPadding; onDraw uses this y for
        // every label.
        textY = -fontMetrics.top - fontMetrics.bottom + textPadding;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 1）灰色时间轴
        linePaint.setColor(trackColor);
        canvas.drawLine(trackLeft, trackY, trackRight, trackY, linePaint);
        // 2）已播放位置（拖动时实时更新）
        linePaint.setColor(progressColor);
        // Example: progress 900 of totalSeconds 3600, with trackLeft 20 and trackLength 960, puts
        // thumbX at 20 + 0.25 × 960 = 260.
        thumbX = trackLeft + (float)progress / (float)totalSeconds * trackLength;
        canvas.drawLine(trackLeft, trackY, thumbX, trackY, linePaint);
        // 3）圆形滑块
        linePaint.setColor(thumbColor);
        canvas.drawCircle(thumbX, trackY, thumbRadius, linePaint);

        Bitmap logoBitmap;
        // 焦点或触摸时在滑块上方绘制logo
        if (isFocused() || touchActive) {
            linePaint.setColor(Color.WHITE);
            logoBitmap = getLogoBitmap();
            if (logoBitmap != null) {
                // Half the bitmap height serves as the half-width for centring over the thumb.
                // left is clamped so the whole bitmap stays inside the view's horizontal bounds.
                int logoWidth = logoBitmap.getHeight() / 2;
                float left = thumbX - logoWidth;
                if (left < 0) {
                    left = 0;
                }
                if (left + logoWidth * 2 > getWidth()) {
                    left = getWidth() - logoWidth * 2;
                }
                canvas.drawBitmap(logoBitmap, left, trackY - logoWidth - 5, linePaint);
            }
        }

        // 4）文本：超出两端时靠边显示
        final String text = (progress == maxProgress && canSeekToLive && !isLyxChannel())
                ? placeholderText
                : formatTime(progress);
        // The label is placeholderText at the live point (maxProgress with canSeekToLive, not a
        // Lyx channel) and the formatted time otherwise. Its half width decides the alignment: if
        // it would spill past trackLeft it is left-aligned and shifted left by textOffset; past
        // trackRight it is right-aligned and shifted right; otherwise it is centred on the thumb.
        textHalfWidth = textPaint.measureText(text) / 2f;
        textX = thumbX;
        if (thumbX - textHalfWidth < trackLeft) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            textX -= textOffset;
        } else if (thumbX + textHalfWidth > trackRight) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textX += textOffset;
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        // The label, like the logo, appears only while focused or while touchActive is set.
        if (isFocused() || touchActive)
            canvas.drawText(text, textX, textY, textPaint);

    }

    /**
     * Arrow keys apply one step immediately and schedule repeats; DPAD_DOWN returns true, so the
     * event is consumed and does not reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (!isEnabled())
            return super.onKeyDown(keyCode, event);

        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Only the first key-down posts the long-press runnable, so auto-repeat events do
                // not queue more posts.
                if (event.getRepeatCount() == 0)
                    scheduleLongPress();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                // At the start of the range the key is still consumed, so it never reaches the
                // default handling.
                if (progress <= 0)
                    return true;
                // Ignores auto-repeat key-downs while held; SeekHandler produces the repeated
                // steps instead.
                if (keyHeld)
                    return true;
                // On lunbo channels where the listener reports a VIP requirement and the member
                // cannot watch VIP streams, a toast is shown and no seek starts.
                if (seekListener != null && ChannelUtils.isLunboChannel(PlayerController.getCurrentChannel()) && seekListener.isVipRequired() && !MemberManager.getInstance().canWatchVipStream()) {
                    ToastUtils.show(getContext(), R.string.shift_time_hasVipStream);
                    return true;
                }

                keyHeld = true;
                keyStartPos = progress;

                // Stale repeat messages are cleared before repeat message 0 is scheduled for 500
                // ms later; the immediate step uses keyStep, which is 10 here.
                seekHandler.removeCallbacksAndMessages(null);
                seekHandler.sendEmptyMessageDelayed(0, 500);

                moveProgress(-keyStep);
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // Right stops at maxProgress except on Lyx channels, which have no upper limit
                // here.
                if (progress >= maxProgress && !isLyxChannel())
                    return true;

                if (keyHeld)
                    return true;

                if (seekListener != null && ChannelUtils.isLunboChannel(PlayerController.getCurrentChannel()) && seekListener.isVipRequired() && !MemberManager.getInstance().canWatchVipStream()) {
                    ToastUtils.show(getContext(), R.string.shift_time_hasVipStream);
                    return true;
                }

                keyHeld = true;
                keyStartPos = progress;

                seekHandler.removeCallbacksAndMessages(null);
                seekHandler.sendEmptyMessageDelayed(1, 500);

                moveProgress(keyStep);
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On enter/center release the listener is told and the pending long press is cancelled, so a
     * release within 400 ms never fires onLongPress.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (!isEnabled())
            return super.onKeyUp(keyCode, event);

        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                if (seekListener != null) {
                    seekListener.onTouchRelease();
                }
                removeLongPressCallbacks();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // Stops the repeat loop so no step lands after the key is up.
                seekHandler.removeCallbacksAndMessages(null);

                // KEY_UP后重置连续seek状态
                keyHeld = false;
                keyStartPos = -1;
                keyStep = 10;

                // A commit happens only if progress moved since the last one; 0 means return to
                // live, otherwise the target is epoch milliseconds. Example: progress 120 commits
                // startTime + 120000.
                if (seekListener != null && progress != lastProgress) {
                    // 进度有变化时提交seek
                    if (progress == maxProgress && canSeekToLive)
                        seekListener.onSeekCommit(0);
                    else
                        seekListener.onSeekCommit(timeAt(progress));
                    clearHighlight();
                    lastProgress = progress;
                } else if (seekListener != null && progress == lastProgress && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && progress == maxProgress && canSeekToLive) {
                    seekListener.onReachLive();
                }
                return true;
            }
            default:
                return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Consumes every event while enabled. touchActive is set on each event and keeps the logo and
     * label visible until clearHighlight runs after a commit.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;

        touchActive = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgressFromTouch(event);
                } else if (Math.abs(event.getX() - downX) > touchSlop) {
                    onTouchDown(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateProgressFromTouch(event);
                    endDrag();
                    setPressed(false);
                } else {
                    beginDrag();
                    updateProgressFromTouch(event);
                    endDrag();
                }
                break;
            // Cancel ends an active drag through endDrag, which can still commit the current
            // progress.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                    setPressed(false);
                }
                break;
        }
        return true;
    }

    public void updateTextColor(boolean focused) {
        if (focused) {
            textPaint.setColor(focusedColor);
        } else {
            textPaint.setColor(unfocusedColor);
        }
        invalidate();
    }

    /**
     * 开始一次“拖动会话”。
     */
    public final void beginDrag() {
        dragging = true;
    }

    /**
     * 结束会话，并执行一次 seek。
     */
    public final void endDrag() {
        dragging = false;

        if (seekListener != null && (
                (progress == maxProgress && canSeekToLive) ? seekListener.onSeekTo(0) : seekListener.onSeekTo(progress))
        ) {
            return;
        }
        if (seekListener != null && progress != lastProgress) {
            if (progress == maxProgress && canSeekToLive) {
                seekListener.onSeekCommit(0);
            } else {
                seekListener.onSeekCommit(timeAt(progress));
            }
            clearHighlight();
            lastProgress = progress;
        }

    }

    /**
     * 清除拖动/点击状态高亮，刷新视图。
     */
    public final void clearHighlight() {
        if (touchActive) {
            touchActive = false;
            invalidate();
        }
    }

    public void setFreeProgram(boolean freeTime) {
        this.freeProgram = freeTime;
    }

    public void setLongClick(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setOnSeekListener(OnSeekListener l) {
        this.seekListener = l;
    }

    public void setPayMovie(boolean payMovie) {
        this.payMovie = payMovie;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }

    /**
     * 设置当前回看时间范围（毫秒），并刷新视图。
     */
    public void setTimeRange(long startTime, long endTime, long curTime, long serverTime) {
        if (MemberManager.getInstance().isVip() || startTime > TimeManager.getInstance().getLimitTime()) {
            progressColor = -3034765;
        } else {
            progressColor = getContext().getResources().getColor(R.color.colorOrangeFF);
        }
        ChannelGroupOuterClass.Channel curChannel = PlayerController.getCurrentChannel();
        if (ChannelUtils.isVipVideo(curChannel) && freeProgram) {
            progressColor = getContext().getResources().getColor(R.color.colorOrangeFF);
        }
        this.startTime = startTime;

        // Example: start 10:00, end 11:00, cur 10:30, server 10:20 give totalSeconds 3600,
        // maxProgress 1800, progress 1200 and canSeekToLive true. On advance channels with advance
        // play enabled, maxProgress is the whole range and live is not reachable.
        if (startTime <= curTime) {
            totalSeconds = (int)((endTime - startTime) / 1000);
            if (ChannelUtils.isAdvance(context, curChannel) && AdvancePlaySettings.isEnabled(context))  {
                this.maxProgress = totalSeconds;
            } else {
                this.maxProgress = (int)((curTime - startTime) / 1000);
            }
            progress = (int)((serverTime - startTime) / 1000);
            // 可seek的最大进度不超过总时长
            if (maxProgress > totalSeconds) {
                maxProgress = totalSeconds;
                canSeekToLive = false;
            } else if (ChannelUtils.isAdvance(context, curChannel) && AdvancePlaySettings.isEnabled(context)) {
                canSeekToLive = false;
            } else {
                canSeekToLive = true;
            }
            // maxThumbX uses trackLeft, which stays 0 until onSizeChanged sets it to padding.
            maxThumbX = trackLeft + (float)maxProgress / (float)totalSeconds * trackLength;
            lastProgress = progress;
        } else {
            // A start time later than curTime makes the whole range seekable with no live point;
            // lastProgress is left unchanged in this branch.
            totalSeconds = (int)((endTime - startTime) / 1000);
            maxProgress = totalSeconds;
            progress = (int)((serverTime - startTime) / 1000);
            canSeekToLive = false;
            maxThumbX = trackLeft + (float)maxProgress / (float)totalSeconds * trackLength;
        }
        invalidate();
    }

    /**
     * Marks the view pressed, starts the drag, moves the thumb under the finger, and then asks the
     * parent not to intercept the remaining touch events.
     */
    public final void onTouchDown(MotionEvent event) {
        setPressed(true);
        beginDrag();
        updateProgressFromTouch(event);
        disallowParentIntercept();
    }

    /**
     * 通知父容器不要拦截触摸事件，防止父容器抢占事件流。
     */
    public final void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Always posts the same cached runnable, so removeLongPressCallbacks can cancel it by
     * identity.
     */
    public final void scheduleLongPress() {
        try {
            getMainHandler().postDelayed(getLongPressRunnable(), 400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void removeLongPressCallbacks() {
        try {
            getMainHandler().removeCallbacks(getLongPressRunnable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps to [0, maxProgress], with no upper clamp on Lyx channels. Example: progress 5 with
     * delta -10 becomes 0. An unchanged value returns early except on Lyx channels; a true result
     * from onSeekTo vetoes the update.
     */
    public final void moveProgress(int progressDelta) {
        int newProgress = progress + progressDelta;
        // 限制在 [0, maxProgress] 范围内（isLyx 频道不限上限）
        if (newProgress > maxProgress && !isLyxChannel()) {
            newProgress = maxProgress;
        } else if (newProgress < 0) {
            newProgress = 0;
        }
        if (progress == newProgress && !isLyxChannel()) {
            return;
        }

        // 到达最大进度且可回到直播时以0表示直播；监听器返回true则不更新进度
        if (seekListener != null) {
            boolean result;
            if (newProgress == maxProgress && canSeekToLive) {
                result = seekListener.onSeekTo(0);
            } else {
                result = seekListener.onSeekTo(newProgress);
            }
            if (result) {
                return;
            }
        }
        progress = newProgress;
        invalidate();
        if (seekListener != null) {
            seekListener.onProgressChanged();
        }
    }

    /**
     * Maps x linearly onto totalSeconds without consulting onSeekTo, which runs only in endDrag.
     * Example: x 500, trackLeft 20, trackLength 960, totalSeconds 3600 give (480 / 960) × 3600 =
     * 1800.
     */
    public final void updateProgressFromTouch(MotionEvent event) {
        final float x = event.getX();
        int newProgress;
        if (x >= maxThumbX && !isLyxChannel())
            // 超过可seek范围时取最大进度
            newProgress = maxProgress;
        else if (x <= trackLeft)
            newProgress = 0;
        else
            // 正常情况下的计算方式
            newProgress = (int)((x - trackLeft) / trackLength * totalSeconds);

        // 数值没变就不重绘
        if (progress == newProgress)
            return;

        progress = newProgress;
        invalidate();
        if (seekListener != null) {
            seekListener.onProgressChanged();
        }
    }

    public final Handler getMainHandler() {
        if (mainHandlerRef == null) {
            mainHandlerRef = new Handler(Looper.getMainLooper());
        }
        return mainHandlerRef;
    }

    public final Runnable getLongPressRunnable() {
        if (longPressTask == null) {
            longPressTask = new Runnable() {
                @Override
                public void run() {
                    if (getLongPressListener(SeekView.this) != null) {
                        getLongPressListener(SeekView.this).onLongPress();
                    }
                }
            };
        }
        return longPressTask;
    }

    /**
     * Pay movies show the elapsed seconds via TimeFormatter; otherwise the wall-clock time of
     * startTime plus sec is shown as HH:mm:ss, reusing the shared date field.
     */
    public final String formatTime(int sec) {
        if (payMovie) {
            return TimeFormatter.format(sec);
        } else {
            date.setTime(timeAt(sec));
            return DateFormatPool.get("HH:mm:ss").format(date);
        }
    }

    /**
     * Converts a progress in seconds to epoch milliseconds; this is the value given to
     * onSeekCommit.
     */
    public final long timeAt(int sec) {
        return startTime + sec * 1000;
    }

    /**
     * Free programs on VIP videos get the default logo first; otherwise VIP members, showVip, or a
     * start after the limit time get the VIP logo.
     */
    public final Bitmap getLogoBitmap() {
        if (freeProgram && ChannelUtils.isVipVideo(PlayerController.getCurrentChannel())) {
            return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_logo_timeshift_default);
        } else if (MemberManager.getInstance().isVip() || showVip || startTime > TimeManager.getInstance().getLimitTime()) {
            return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_logo_timeshift_vip);
        } else {
            return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_logo_timeshift_default);
        }
    }

    /**
     * Lyx channels lift the upper clamps in moveProgress, updateProgressFromTouch and onKeyDown.
     */
    public final boolean isLyxChannel() {
        return ChannelUtils.isLyx(PlayerController.getCurrentChannel());
    }

}
