package app.core;

import android.view.View;

/**
 * Holds a container view (ListViewWrapper keeps it typed as ListView).
 */
public class ViewWrapper {
    public final View container;

    public ViewWrapper(View container) {
        this.container = container;
    }
}
