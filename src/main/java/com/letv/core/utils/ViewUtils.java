package com.letv.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.letv.core.view.AbsFocusView;
import com.letv.core.view.FocusView;

/**
 * Finds the focus overlay (AbsFocusView) that serves a view, and creates one for an activity.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * A FocusView attached to the activity's content, over the whole screen.
     */
    public static AbsFocusView createFocusView(Activity activity) {
        FocusView focusView = new FocusView(activity);
        focusView.attachToActivity(activity);
        return focusView;
    }

    /**
     * Walks up from the view; at each level the overlay is looked for among the children of the
     * parent, so the nearest overlay that covers the view is found.
     */
    public static AbsFocusView findFocusView(View view) {
        View current = view;
        while (current != null) {
            if (current instanceof AbsFocusView) {
                return (AbsFocusView) current;
            }
            if (current instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) current;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    if (group.getChildAt(i) instanceof AbsFocusView) {
                        return (AbsFocusView) group.getChildAt(i);
                    }
                }
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    public static boolean containsView(ViewGroup group, View view) {
        View current = view;
        while (current != null) {
            if (current == group) {
                return true;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return false;
    }
}
