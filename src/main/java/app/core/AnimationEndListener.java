/*
 * When an animation ends, builds an AnimationStarter from the controller, the holder and the
 * holder's view, and posts it on the controller to run after a delay taken from the holder's
 * duration.
 */
package app.core;

import android.view.ViewGroup;
import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {
    public final SlideController container;
    public final SlideHolder state;

    public AnimationEndListener(SlideController container, SlideHolder state) {
        this.container = container;
        this.state = state;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SlideController container = this.container;
        SlideHolder state = this.state;
        // The holder's view must be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup view = (ViewGroup) state.view;
        Runnable starter = new AnimationStarter(container, state, view);
        long duration = state.duration;
        long delay;
        // A non-positive duration falls back to 8 seconds.
        if(duration <= 0) {
            delay = 8000L;
        } else {
            delay = duration;
        }

        // A positive duration is passed through as is, so 3000 gives a delay of 3000, while 0 or
        // -5 gives 8000.
        container.postDelayed(starter, delay);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
