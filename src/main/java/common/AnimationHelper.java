package common;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Plays a small animation on a view (a shake where a list ends).
 */
public class AnimationHelper {
    public static void shake(View view, int animRes) {
        if (view != null) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animRes));
        }
    }
}
