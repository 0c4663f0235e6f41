package app.core;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

/**
 * Each frame of the menu's expand animation gives the item column the animated width, full height.
 */
public class ExpandWidthListener implements ValueAnimator.AnimatorUpdateListener {
    public final MenuFragment fragment;

    public ExpandWidthListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int width = (Integer) animator.getAnimatedValue();
        fragment.menuContainer.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
