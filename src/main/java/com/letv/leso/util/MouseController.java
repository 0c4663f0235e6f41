package com.letv.leso.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.letv.leso.R;

/**
 * A pointer the remote's arrow keys move over a web page; OK clicks where it stands. The pointer
 * is a small image drawn over the activity's content.
 */
public class MouseController {

    private final Activity activity;
    private final ImageView pointer;
    private float x;
    private float y;

    public MouseController(Activity activity) {
        this.activity = activity;
        pointer = new ImageView(activity);
        pointer.setImageResource(R.drawable.web_play_pointer);
        pointer.setVisibility(View.INVISIBLE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(pointer,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        View content = activity.getWindow().getDecorView();
        x = content.getWidth() / 2f;
        y = content.getHeight() / 2f;
    }

    /**
     * Moves the pointer by dx, dy pixels, kept on the screen; repeat is how often the key was
     * pressed in a row (a first press only shows the pointer where it is when it is hidden).
     */
    public void move(int dx, int dy, int repeat) {
        View content = activity.getWindow().getDecorView();
        if (pointer.getVisibility() != View.VISIBLE) {
            pointer.setVisibility(View.VISIBLE);
            if (repeat <= 1) {
                place();
                return;
            }
        }
        x = Math.max(0, Math.min(content.getWidth() - 1, x + dx));
        y = Math.max(0, Math.min(content.getHeight() - 1, y + dy));
        place();
    }

    private void place() {
        pointer.setTranslationX(x);
        pointer.setTranslationY(y);
    }

    /**
     * A touch down and up where the pointer stands.
     */
    public void click() {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * "x,y" of the pointer on the screen.
     */
    public String getPosition() {
        return (int) x + "," + (int) y;
    }
}
