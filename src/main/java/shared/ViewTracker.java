package shared;

import android.view.View;

import core.Analytics;

/**
 * Counts clicks and focus changes of the screen's views, by their id.
 */
public class ViewTracker {
    public static void track(View view) {
        trackClick(view);
    }

    public static void trackClick(View view) {
        if (view != null) {
            Analytics.logEvent("click_" + view.getId());
        }
    }

    public static void trackFocus(View view, boolean focused) {
        trackFocusChange(view, focused);
    }

    public static void trackFocusChange(View view, boolean focused) {
        if (view != null && focused) {
            Analytics.logEvent("focus_" + view.getId());
        }
    }
}
