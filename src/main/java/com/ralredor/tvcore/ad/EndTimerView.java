/*
 * Shows a countdown as a horizontal row of four number cells joined by three colons, followed by
 * an ending label, all built hidden in the constructor. setTime works out the milliseconds left
 * until an end time and starts a java.util.Timer whose task sends message 0 to a CountdownHandler
 * built around this view once a second. cancelTimer stops that Timer; detaching from the window
 * also clears the handler's queue.
 */
package com.ralredor.tvcore.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.core.CountdownHandler;
import app.core.ScreenScaler;

public class EndTimerView extends LinearLayout {

    /**
     * Display order, eight entries: number cells at 0, 2, 4 and 6, colons at 1, 3 and 5, the
     * ending label at 7.
     */
    public List<TextView> views;
    public Context context;

    public Timer timer;
    public TimerTask timerTask;

    public Handler handler;
    public long dayMillis = 86400000L;
    /**
     * End time minus current system time, set once by setTime; negative if the end time has
     * passed. Example: an end 90 000 ms away gives 90000.
     */
    public long remainingMillis;

    public String title,subtitle;

    public int textSize = -1;

    public int paddingVertical;
    public int paddingHorizontal;

    public EndListener endListener;

    public boolean cancelled;

    public boolean rightKey;

    public EndTimerView(Context context) {
        this(context, null);
    }

    public EndTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // rightKey comes from XML attributes and defaults to false; the TypedArray is recycled at
        // once, so read any other attribute before that.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EndTimerView);
        rightKey = array.getBoolean(R.styleable.EndTimerView_rightKey, false);
        array.recycle();

        // Built on the constructing thread, so Timer ticks posted to it are handled there.
        handler = new CountdownHandler(this);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;
        paddingVertical = ScreenScaler.getInstance().scaleWidth(4);
        paddingHorizontal = ScreenScaler.getInstance().scaleWidth(10);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        views = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TextView tv = new TextView(this.context);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            views.add(tv);
            tv.setVisibility(GONE);

            tv.setTextColor(getResources().getColor(R.color.white));
            tv.getPaint().setFakeBoldText(true);

            // A colon follows each of the first three number cells, not the last.
            if (i != 3) {
                TextView tv1 = new TextView(this.context);
                tv1.setText(":");
                tv1.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                tv1.setGravity(Gravity.CENTER);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scale(48));
                addView(tv1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                views.add(tv1);
                tv1.setVisibility(GONE);
            }
        }

        TextView tv2 = new TextView(this.context);
        tv2.setText(getResources().getString(R.string.active_ending));
        tv2.setTextColor(getResources().getColor(R.color.white));
        if(rightKey){
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScaler.getInstance().scale(55));
        }else {
            // During construction textSize still holds -1, so without rightKey the label gets the
            // scaled size 36; setData later stores a value without resizing it.
            if (textSize != -1 && textSize >0){
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScaler.getInstance().scale(textSize));
            }else {
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenScaler.getInstance().scale(36));
            }
        }
        tv2.getPaint().setFakeBoldText(true);
        addView(tv2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        views.add(tv2);
        tv2.setVisibility(GONE);

    }

    public void cancelTimer() {
        cancelled = true;
        if (timer != null) {
            timer.cancel();
            // A cancelled java.util.Timer cannot schedule again, so setTime always makes a new
            // one.
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the Timer and drops every pending message and callback.
        cancelTimer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    public void setData(String title,String subtitle,int textSize){
        this.title = title;
        this.subtitle = subtitle;
        this.textSize = textSize;
    }
    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    public void setTime(long endTime) {
        cancelTimer();
        timer = new Timer();
        // Reset after cancelTimer, which sets it to true.
        cancelled = false;
        remainingMillis = endTime - System.currentTimeMillis();

        if(handler!= null){
            // Drops ticks still queued from an earlier Timer so they are not handled after the
            // restart.
            handler.removeMessages(0);
        }
        // ticks once per second; the handler updates the countdown
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts a message.
                if (handler != null)
                    handler.sendEmptyMessage(0);
            }
        };
        // No initial delay: the first tick goes out at once, then one every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

   public interface EndListener{
        void onEnd();
        void onCancel();
   }
}
