package core;

import android.view.View;
import android.view.ViewGroup;

/**
 * A recommendation view over the screen, shown in a container and hidden again.
 */
public abstract class RecommendViewBase {
    public View view;

    public void show(ViewGroup container) {
        if (view != null && view.getParent() == null) {
            container.addView(view);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public boolean isShowing() {
        return view != null && view.getParent() != null;
    }
}
