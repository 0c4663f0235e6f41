package core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The guide over the player for a first start; hides itself with its container.
 */
public class GuideOverlay {
    public Context context;
    public FrameLayout container;
    public View view;

    public GuideOverlay(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    public boolean isShowing() {
        return view != null && view.getParent() != null && container.getVisibility() == View.VISIBLE;
    }
}
