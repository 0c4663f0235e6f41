package app.core;

import android.graphics.drawable.Drawable;

/**
 * A drawable animated by a ValueAnimator (DrawableAnimationListener): each animated value first
 * updates the state, then is applied to the drawing.
 */
public abstract class AnimDrawable extends Drawable {

    /**
     * What the drawable draws at the current animated value.
     */
    public static class AnimState {
    }

    public abstract void updateState(float value, AnimState state);

    public abstract void applyState(float value, AnimState state, boolean immediate);
}
