/*
 * Callbacks that a WheelView calls when its scrolling starts and when it finishes.
 */
package app.core;

import com.ralredor.tvlive2.common.ui.widget.wheel.WheelView;

public interface WheelScrollListener {
    void onScrollingFinished(WheelView wheelView);

    void onScrollingStarted(WheelView wheelView);
}
