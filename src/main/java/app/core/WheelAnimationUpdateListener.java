package app.core;

import com.ralredor.tvlive2.common.ui.widget.wheel.WheelView;

/**
 * Told on every step of a wheel's scroll animation, with the wheel's offset in pixels from its
 * resting place.
 */
public interface WheelAnimationUpdateListener {
    default void onAnimationUpdate(WheelView wheel, int offset) {
    }
}
