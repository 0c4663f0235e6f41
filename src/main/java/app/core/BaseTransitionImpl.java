package app.core;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the fragment transition helpers: the target operations a transition implementation
 * (TransitionImpl, on framework transitions passed as Object) provides, and the list checks they share.
 */
public abstract class BaseTransitionImpl {

    public abstract Object cloneTransition(Object transition);

    /** Makes the transition target exactly the given views and their descendants, then view. */
    public abstract void addTargetsWithView(Object transition, View view, ArrayList<View> views);

    public abstract void addTargets(Object transition, ArrayList<View> views);

    /** When the transition starts, the three given transitions drop their temporary targets. */
    public abstract void addStartListener(Object transition, Object enterTransition, ArrayList<View> enterViews,
                                          Object sharedTransition, ArrayList<View> sharedViews,
                                          Object exitTransition, ArrayList<View> exitViews);

    public abstract void replaceTargets(Object transition, ArrayList<View> oldViews, ArrayList<View> newViews);

    /** True if view is among the first maxIndex entries of views. */
    public static boolean containsTarget(List<View> views, View view, int maxIndex) {
        for (int i = 0; i < maxIndex; i++) {
            if (views.get(i) == view) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }
}
