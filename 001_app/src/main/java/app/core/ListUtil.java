package app.core;

import android.view.View;

import java.util.ArrayList;

/**
 * Helpers over lists of views taking part in a fragment transition.
 */
public class ListUtil {

    /**
     * Gives every view of the list the visibility, e.g. 4 (INVISIBLE) to hide the views before the
     * transition shows them.
     */
    public static void dispatch(ArrayList views, int visibility) {
        if (views == null) {
            return;
        }
        for (int i = views.size() - 1; i >= 0; i--) {
            ((View) views.get(i)).setVisibility(visibility);
        }
    }
}
