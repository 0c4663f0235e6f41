/*
 * Drives a wheel widget's scrolling with a Scroller and a Handler loop, reporting deltas and phase
 * changes to the listener. A fling or smoothScroll resets scrollOffset, starts the scroller and
 * posts message 0. Each message reports the change since the last step and reposts itself until
 * the scroller finishes. Phase 0 then ends with onScrollEnd and starts phase 1, and the end of
 * phase 1 clears isScrolling. The listener is always cast to WheelView.ScrollCallback, so it must
 * implement that type.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.ralredor.tvlive2.common.ui.widget.wheel.WheelView;

public class ScrollController
{
	public interface ScrollListener
	{
	}

    public GestureDetector.OnGestureListener gestureListener;
    public float lastTouchY;
    public ScrollListener listener;

    /**
     * Set only by notifyScrollStart; a fling never sets it, so a fling alone ends without
     * onFinishedScrolling.
     */
    public boolean isScrolling;
    public Context context;

    /**
     * Last scroller Y already reported, used to turn absolute positions into per-step deltas.
     */
    public int scrollOffset;
    public Scroller scroller;
    public Handler scrollHandler;

    public GestureDetector gestureDetector;

    public ScrollController(Context context, ScrollListener listener)
    {
        gestureListener = new GestureDetector.OnGestureListener()
        {
            public boolean onDown(MotionEvent event)
            {
                return false;
            }

            public boolean onFling(MotionEvent event, MotionEvent event1, float f, float f1)
            {
                scrollOffset = 0;
                // Flings vertically with the inverted Y velocity and nearly unlimited bounds,
                // starting from 0 to match the reset scrollOffset.
                scroller.fling(0, 0, 0, (int)(-f1), 0, 0, -2147483647, 0x7fffffff);
                sendScrollMessage(0);
                return true;
            }

            public void onLongPress(MotionEvent event)
            {
            	((WheelView.ScrollCallback)listener).onScrollEnd();
            }

            public boolean onScroll(MotionEvent event, MotionEvent event1, float f, float f1)
            {
                return true;
            }

            public void onShowPress(MotionEvent event)
            {
            }

            public boolean onSingleTapUp(MotionEvent event)
            {
                ((WheelView.ScrollCallback)listener).onItemClicked(event.getY());
                return true;
            }
        };
        // Message 0 drives the scroll; once it stops, message 1 runs the settling pass.
        scrollHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				scroller.computeScrollOffset();
                int i = scroller.getCurrY();
                // Delta is the previous offset minus the current Y, so moving from 0 to 30 reports
                // onScroll(-30).
                int j = scrollOffset - i;
                scrollOffset = i;
                if(j != 0)
                    ((WheelView.ScrollCallback)listener).onScroll(j);
                // Within one pixel of the target, the scroller is forced finished so the loop
                // cannot stall on a sub-pixel remainder.
                if(Math.abs(i - scroller.getFinalY()) < 1)
                {
                    scroller.getFinalY();
                    scroller.forceFinished(true);
                }
                if(!scroller.isFinished())
                {
                    // Reposts the same message so the current phase keeps stepping.
                    scrollHandler.sendEmptyMessage(msg.what);
                } else
                if(msg.what == 0)
                {
                    ((WheelView.ScrollCallback)listener).onScrollEnd();
                    // Starts the second phase; on its next step it finishes at once unless
                    // something restarts the scroller first.
                    sendScrollMessage(1);
                } else
                if(isScrolling)
                {
                	((WheelView.ScrollCallback)listener).onFinishedScrolling();
                    isScrolling = false;
                }
			}
        };
        this.gestureDetector = new GestureDetector(context, gestureListener);
        this.scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }
    
    public void smoothScroll(int offset, int duration)
    {
        // Stops any running scroll first, so the new one starts from offset 0 and deltas stay
        // consistent.
        scroller.forceFinished(true);
        scrollOffset = 0;
        // A duration of 0 falls back to 400 ms.
        scroller.startScroll(0, 0, 0, offset, duration != 0 ? duration : 400);
        sendScrollMessage(0);
        notifyScrollStart();
    }

    public final void sendScrollMessage(int i)
    {
        // Clears both phases first so only one message loop ever runs.
        scrollHandler.removeMessages(0);
        scrollHandler.removeMessages(1);
        scrollHandler.sendEmptyMessage(i);
    }

    public final void notifyScrollStart()
    {
        // Guards against repeated onScrollStart calls while a scroll is already in progress.
        if(!isScrolling)
        {
            isScrolling = true;
            ((WheelView.ScrollCallback)listener).onScrollStart();
        }
    }
}
