package app.core;

import com.ralredor.tvlive2.common.ui.widget.wheel.WheelView;

/**
 * Told when a wheel has stopped scrolling, with the item it stands on.
 */
public interface OnWheelScrollListener {
    void onScrollingFinished(WheelView wheel, int index);
}
