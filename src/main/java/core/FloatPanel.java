package core;

import android.view.View;

/**
 * A panel that floats over the player; hidden with the other panels.
 */
public class FloatPanel {
    public View view;

    public FloatPanel(View view) {
        this.view = view;
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
