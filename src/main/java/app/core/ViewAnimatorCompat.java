/*
 * Fluent wrapper over a view's property animator that holds the view only weakly. Every method
 * first fetches the view from the weak reference and silently does nothing once the view has been
 * collected. Builder methods return this, so calls can be chained. Animator callbacks are adapted
 * so that listeners receive the View rather than the Animator.
 */
package app.core;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Wrapper for native animator
 */
public final class ViewAnimatorCompat {

    /**
     * The weak reference means a pending animation chain does not keep a detached view alive.
     */
    public WeakReference<View> viewRef;
    public int animationId = -1;

    public ViewAnimatorCompat(View view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * @see View#animate()
     * @see android.view.ViewPropertyAnimator#alpha(float)
     */
    public ViewAnimatorCompat alpha(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().alpha(value);
        }
        return this;
    }

    /**
     * @see View#animate()
     * @see android.view.ViewPropertyAnimator#cancel()
     */
    public void cancel() {
        View view = viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    /**
     * @see View#animate()
     * @see android.view.ViewPropertyAnimator#setDuration(long)
     */
    public ViewAnimatorCompat duration(long duration) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
        return this;
    }

    /**
     * Sets the animation listener.
     *
     * @param listener the listener to be called.
     * @see View#animate()
     * @see android.view.ViewPropertyAnimator#setListener(Animator.AnimatorListener)
     */
    public ViewAnimatorCompat listener(ViewPropertyAnimatorListener listener) {
        View view = viewRef.get();
        if (view != null) {
            setListenerInternal(view, listener);
        }
        return this;
    }

    /**
     * Wraps the compat listener in an AnimatorListenerAdapter that passes the view to start, end
     * and cancel. Passing null clears any listener set earlier.
     */
    public final void setListenerInternal(final View view, final ViewPropertyAnimatorListener listener) {
        if (listener != null) {
            view.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    listener.onAnimationCancel(view);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.onAnimationEnd(view);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    listener.onAnimationStart(view);
                }
            });
        } else {
            view.animate().setListener(null);
        }
    }

    /**
     * Specifies a listener to be notified of frame updates as the animation progresses.
     *
     * @param listener the listener to be called.
     * @see View#animate()
     * @see android.view.ViewPropertyAnimator#setUpdateListener(ValueAnimator.AnimatorUpdateListener)
     */
    public ViewAnimatorCompat updateListener(final ViewPropertyAnimatorUpdateListener listener) {
        final View view = viewRef.get();
        // The update listener is applied only on KitKat and above. On older versions the call
        // returns without effect.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A null listener is passed through as null, which removes the current update
            // listener.
            ValueAnimator.AnimatorUpdateListener updateListener = listener != null ? new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    listener.onAnimationUpdate(view);
                }
            } : null;
            view.animate().setUpdateListener(updateListener);
        }
        return this;
    }

    /**
     * @see View#animate()
     * @see android.view.ViewPropertyAnimator#translationY(float)
     */
    public ViewAnimatorCompat translationY(float value) {
        // Like the other builders, this only queues the property change on view.animate(); nothing
        // here starts the animation.
        View view = viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }
        return this;
    }

}
