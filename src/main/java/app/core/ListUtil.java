package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupCompat;
import androidx.fragment.app.Fragment;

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

    /**
     * Collects the visible views of the fragment's view tree that the transition moves, less the
     * shared views. When any are found, the stand-in view is added too and all become targets of
     * the transition. A null transition gives null.
     */
    public static ArrayList<View> collectViews(TransitionImpl impl, Object transition, Fragment fragment,
                                               ArrayList<View> sharedViews, View standInView) {
        ArrayList<View> views = null;
        if (transition != null) {
            views = new ArrayList<>();
            View root = fragment.getView();
            if (root != null) {
                captureTransitioningViews(views, root);
            }
            if (sharedViews != null) {
                views.removeAll(sharedViews);
            }
            if (!views.isEmpty()) {
                views.add(standInView);
                impl.addTargets(transition, views);
            }
        }
        return views;
    }

    /**
     * Adds the visible leaves under view, taking a transition group whole.
     */
    public static void captureTransitioningViews(ArrayList<View> views, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (ViewGroupCompat.isTransitionGroup(viewGroup)) {
                views.add(viewGroup);
            } else {
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    captureTransitioningViews(views, viewGroup.getChildAt(i));
                }
            }
        } else {
            views.add(view);
        }
    }
}
