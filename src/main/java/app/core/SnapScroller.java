/*
 * Drives a RecyclerView smooth scroll toward a target position in two phases. While the target
 * view is not laid out, startScroll sends the list coasting linearly along a unit direction
 * vector. Once the target view is found, onTargetFound measures how far it sits from the padded
 * viewport edge on each scrollable axis and replaces the action with one decelerating move.
 * targetVector links the two phases, since its signs pick which edge the view snaps to, and onStop
 * clears it.
 */
package app.core;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SnapScroller extends RecyclerView.SmoothScroller {

    public final DisplayMetrics displayMetrics;

    public final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Worked out once from the screen density and then reused; speedCalculated guards the first
     * computation.
     */
    public float millisPerPixel;
    public int targetDx = 0;
    public int targetDy = 0;
    public PointF targetVector;
    public boolean speedCalculated = false;

    public SnapScroller(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public void onStop() {
        targetDx = targetDy = 0;
        targetVector = null;
    }

    /**
     * Rounds up |dx| times 25/densityDpi ms per pixel. For example, at 320 dpi that is 0.078125
     * ms/px, so 1000 px takes ceil(78.125) = 79 ms.
     */
    public int calculateTimeForPixels(int dx) {
        final float distance = Math.abs(dx);
        if (!speedCalculated) {
            millisPerPixel = 25f / displayMetrics.densityDpi;
            speedCalculated = true;
        }
        final float time = distance * millisPerPixel;
        return (int) Math.ceil(time);
    }

    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        final int dx;
        int dxSign = 0;
        int dySign = 0;
        // Direction sets the snap preference: positive travel aligns the view's far edge with the
        // box end (1), negative travel aligns its near edge with the box start (-1), and no
        // direction moves it only as far as needed (0).
        if (targetVector != null && targetVector.x != 0) dxSign = targetVector.x > 0 ? 1 : -1;
        RecyclerView.LayoutManager layoutManager2 = getLayoutManager();
        if (layoutManager2 != null && layoutManager2.canScrollHorizontally()) {
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) targetView.getLayoutParams();
            dx = computeScrollAmount(
                    layoutManager2.getDecoratedLeft(targetView) - lp.leftMargin,
                    layoutManager2.getDecoratedRight(targetView) + lp.rightMargin,
                    layoutManager2.getPaddingLeft(), layoutManager2.getWidth() - layoutManager2.getPaddingRight(),
                    dxSign);
        } else {
            dx = 0;
        }
        final int dy;
        if (targetVector != null && targetVector.y != 0) dySign = targetVector.y > 0 ? 1 : -1;
        if (getLayoutManager() != null && getLayoutManager().canScrollVertically()) {
            final RecyclerView.LayoutParams lp =
                    (RecyclerView.LayoutParams) targetView.getLayoutParams();
            dy = computeScrollAmount(layoutManager2.getDecoratedTop(targetView) - lp.topMargin,
                    layoutManager2.getDecoratedBottom(targetView) + lp.bottomMargin, layoutManager2.getPaddingTop(),
                    layoutManager2.getHeight() - layoutManager2.getPaddingBottom(), dySign);
        } else {
            dy = 0;
        }
        // Both axes merge into one straight-line distance, so dx 300 and dy 400 give 500. The
        // 0.3356 divisor then stretches a 79 ms linear time to ceil(235.4) = 236 ms.
        final int distance = (int) Math.sqrt(dx * dx + dy * dy);
        // decelerating over a distance takes longer than scrolling it linearly
        final int time = (int) Math.ceil(calculateTimeForPixels(distance) / 0.3356);
        if (time > 0) {
            // The amounts are negated because computeScrollAmount gives how far the view must
            // move, while the action takes how far the content scrolls.
            action.update(-dx, -dy, time, decelerateInterpolator);
        }
    }

    /**
     * Returns the shift that brings the view into the box. A preference of -1 aligns starts, 1
     * aligns ends, and 0 moves only when the view hangs past an edge, checking the start first.
     * For example, with box 0..1000, view 1200..1400 and preference 0, the start gap -1200 is not
     * positive, so the end gap 1000-1400 = -400 is returned. Any other preference throws.
     */
    public int computeScrollAmount(final int viewStart, final int viewEnd, final int boxStart,
                            final int boxEnd, int snapPreference) {
        switch (snapPreference) {
            case -1:
                return boxStart - viewStart;
            case 0:
                final int dx = boxStart - viewStart;
                if (dx > 0) {
                    return dx;
                }

                final int dxRight = boxEnd - viewEnd;
                if (dxRight < 0) {
                    return dxRight;
                }
                return 0;
            case 1:
                return boxEnd - viewEnd;
        }
        throw new IllegalArgumentException("snap preference should be one of the"
                + " constants defined in SmoothScroller, starting with SNAP_");
    }

    public void startScroll(RecyclerView.SmoothScroller.Action action) {
        final PointF vector = computeScrollVectorForPosition(getTargetPosition());
        // With no usable direction, the scroller jumps straight to the position and stops instead
        // of animating.
        if (vector == null || (vector.x == 0 && vector.y == 0)) {
            action.jumpTo(getTargetPosition());
            stop();
            return;
        }

        // Normalises the vector, scales it to 10,000 px, then adds 20% to both distance and time.
        // For example, (3,4) becomes (0.6,0.8), giving targetDx 6000 and targetDy 8000; at 320 dpi
        // the update is 7200, 9600 over 938 ms.
        final float length = (float) Math.sqrt(vector.x * vector.x + vector.y * vector.y);
        vector.x /= length;
        vector.y /= length;
        targetVector = vector;
        this.targetDx = (int) (vector.x * 10_000f);
        this.targetDy = (int) (vector.y * 10_000f);
        final int time = calculateTimeForPixels(10_000);
        action.update((int) (targetDx * 1.2f),
                (int) (targetDy * 1.2f),
                (int) (time * 1.2f), linearInterpolator);
    }
}
