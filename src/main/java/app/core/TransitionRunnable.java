/*
 * Fixes up fragment transition targets when run. When transition is set, view stops being its
 * target, and the views that ListUtil.collectViews gathers for it, fragment and inViews are
 * appended to outViews. When sharedViews is set, sharedTransition's targets are swapped from those
 * views to view alone, and the list itself is left holding only view.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class TransitionRunnable implements Runnable {
    public final Object transition;
    public final TransitionImpl impl;
    public final View view;
    public final Fragment fragment;
    public final ArrayList inViews;
    public final ArrayList outViews;
    public final ArrayList sharedViews;
    public final Object sharedTransition;
    public TransitionRunnable(Object transition, TransitionImpl impl, View view,
                       Fragment fragment, ArrayList inViews, ArrayList outViews, ArrayList sharedViews, Object sharedTransition) {
        this.transition = transition;
        this.impl = impl;
        this.view = view;
        this.fragment = fragment;
        this.inViews = inViews;
        this.outViews = outViews;
        this.sharedViews = sharedViews;
        this.sharedTransition = sharedTransition;
    }

    @Override
    public void run() {
        if (this.transition != null) {
            impl.removeTarget(this.transition, this.view);
            ArrayList<View> transitioningViews = ListUtil.collectViews(impl,
                    this.transition, this.fragment, this.inViews, this.view);
            this.outViews.addAll(transitioningViews);
        }
        if (this.sharedViews != null) {
            if (this.sharedTransition != null) {
                ArrayList<View> tempViews = new ArrayList<View>();
                tempViews.add(this.view);
                // This must run before the clear below, since replaceTargets reads the current
                // sharedViews as the targets to replace.
                impl.replaceTargets(this.sharedTransition, this.sharedViews, tempViews);
            }
            this.sharedViews.clear();
            this.sharedViews.add(this.view);
        }
    }
}
