package app.core;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs several view animations together and reports one start and one end for the whole set.
 */
public class ViewAnimationSet {
    public ViewPropertyAnimatorListener listener;
    public final ArrayList<ViewPropertyHelper> animators = new ArrayList<>();
    public boolean running;
    public long startDelay = -1L;
    public Interpolator interpolator;
    /**
     * One listener is shared by all animators, so start fires once for the first view and end only
     * after every animator has ended.
     */
    public final ViewPropertyAnimatorListenerAdapter animatorListener = new ViewPropertyAnimatorListenerAdapter() {
        public int endCount = 0;
        public boolean started = false;

        @Override
        public void onAnimationStart(View view) {
            if (!this.started) {
                this.started = true;
                if (ViewAnimationSet.this.listener != null) {
                    ViewAnimationSet.this.listener.onAnimationStart(null);
                }
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            this.endCount++;
            // Compared against the list size when each end arrives, so changing the list while
            // running changes when completion fires.
            if (this.endCount == ViewAnimationSet.this.animators.size()) {
                if (ViewAnimationSet.this.listener != null) {
                    ViewAnimationSet.this.listener.onAnimationEnd(null);
                }
                // Counters and running are reset so the same set can be started again.
                this.endCount = 0;
                this.started = false;
                ViewAnimationSet.this.running = false;
            }
        }
    };

    public void cancel() {
        if (this.running) {
            Iterator<ViewPropertyHelper> it = this.animators.iterator();
            while (it.hasNext()) {
                it.next().cancel();
            }
            this.running = false;
        }
    }

    public void start() {
        // Calls while already running are ignored.
        if (!this.running) {
            Iterator<ViewPropertyHelper> it = this.animators.iterator();
            while (it.hasNext()) {
                ViewPropertyHelper animator = it.next();
                if (this.startDelay >= 0) {
                    animator.setDuration(this.startDelay);
                }
                if (this.interpolator != null) {
                    View view = animator.viewRef.get();
                    if (view != null) {
                        view.animate().setInterpolator(this.interpolator);
                    }
                }
                // Without a set listener no per-animator end callback is attached, so running is
                // cleared only by cancel.
                if (this.listener != null) {
                    animator.setListener(this.animatorListener);
                }
                View view = animator.viewRef.get();
                if (view != null) {
                    view.animate().start();
                }
            }
            this.running = true;
        }
    }
}
