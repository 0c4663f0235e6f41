package app.core;

import android.view.View;

/**
 * Views shown together by ShowViewRunnable.
 */
public final class ViewAnimHelper {
    private ViewAnimHelper() {
    }

    /**
     * The view faded in, the view revealed at once, and the content view made visible.
     */
    public static class AnimHolder {
        public View fadeInView;
        public View revealView;
        public View contentView;
    }
}
