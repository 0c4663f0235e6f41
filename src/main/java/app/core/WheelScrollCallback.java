/*
 * Receives the start and end of scrolling on a WheelView.
 */
package app.core;

import com.ralredor.tvlive2.common.ui.widget.wheel.WheelView;

public interface WheelScrollCallback {
    void onScrollingFinished(WheelView wheelView);

    void onScrollingStarted(WheelView wheelView);
}
