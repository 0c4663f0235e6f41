package core;

import android.view.View;

/**
 * Shows or hides a view.
 */
public class ViewUtils {
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
