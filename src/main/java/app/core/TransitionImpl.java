/*
 * Adapts android.transition objects to a transition interface that passes them around as plain
 * Object. addTargetsWithView expands each listed view into its whole subtree to build a set's
 * targets, and addTargets pushes views down into nested leaf transitions. replaceTargets swaps a
 * leaf's targets only when they match the old list exactly. addStartListener calls replaceTargets
 * when the transition starts, removing the old views from the enter, shared and exit transitions;
 * the listener removes itself when the transition ends. Leaves with target ids, names or types are
 * left untouched by both addTargets and replaceTargets.
 */
package app.core;

import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TransitionImpl extends BaseTransitionImpl {
    @Override
    public Object cloneTransition(Object obj) {
        // A null transition clones to null rather than throwing.
        if (obj != null) {
            return ((Transition) obj).clone();
        }
        return null;
    }

    @Override
    public void addTargetsWithView(Object obj, View view, ArrayList<View> arrayList) {
        TransitionSet transitionSet = (TransitionSet) obj;
        List<View> targets = transitionSet.getTargets();
        // The set's target list is rebuilt from nothing: cleared here, filled with each listed
        // view and its descendants, and finally given the passed view.
        targets.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            View listedView = arrayList.get(i);
            // subtreeStart marks where the entries for this view begin.
            int subtreeStart = targets.size();
            if (!BaseTransitionImpl.containsTarget(targets, listedView, subtreeStart)) {
                targets.add(listedView);
                // The loop bound grows as children are appended, giving a breadth-first walk.
                // Example: listed group A with children B and C, where B holds D, appends A, B, C,
                // D unless containsTarget reports one of them.
                for (int targetIndex = subtreeStart; targetIndex < targets.size(); targetIndex++) {
                    View target = targets.get(targetIndex);
                    if (target instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) target;
                        int childCount = viewGroup.getChildCount();
                        for (int childIndex = 0; childIndex < childCount; childIndex++) {
                            View childAt = viewGroup.getChildAt(childIndex);
                            if (!BaseTransitionImpl.containsTarget(targets, childAt, subtreeStart)) {
                                targets.add(childAt);
                            }
                        }
                    }
                }
            }
        }
        // The given view goes last into both the set's targets and arrayList, so the caller's list
        // grows; that extended list is then pushed to the child transitions.
        targets.add(view);
        arrayList.add(view);
        addTargets(transitionSet, arrayList);
    }

    @Override
    public void addTargets(Object obj, ArrayList<View> arrayList) {
        Transition transition = (Transition) obj;
        if (transition == null) {
            return;
        }
        // Sets recurse into each child. A leaf receives the views only when it has no id, name or
        // type criteria and no targets yet, so a transition that is already targeted keeps its own
        // targets.
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int transitionCount = transitionSet.getTransitionCount();
            for (int i = 0; i < transitionCount; i++) {
                addTargets(transitionSet.getTransitionAt(i), arrayList);
            }
        } else if (!hasTargetCriteria(transition)) {
            if (BaseTransitionImpl.isEmptyList(transition.getTargets())) {
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    transition.addTarget(arrayList.get(i));
                }
            }
        }
    }

    public static boolean hasTargetCriteria(Transition transition) {
        // x ^ true negates x, so this is true when any of target ids, names or types is non-empty.
        return (BaseTransitionImpl.isEmptyList(transition.getTargetIds()) ^ true) || (BaseTransitionImpl.isEmptyList(transition.getTargetNames()) ^ true) || (BaseTransitionImpl.isEmptyList(transition.getTargetTypes()) ^ true);
    }

    @Override
    public void addStartListener(Object transitionObj,
                                 final Object enterTransition, final ArrayList<View> enterViews,
                                 final Object sharedTransition, final ArrayList<View> sharedViews,
                                 final Object exitTransition, final ArrayList<View> exitViews) {
        ((Transition) transitionObj).addListener(new Transition.TransitionListener() {
            public void onTransitionCancel(Transition transition) {
            }

            public void onTransitionPause(Transition transition) {
            }

            public void onTransitionResume(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // The listener removes itself when the transition ends, so it does not stay
                // attached to the transition afterwards.
                transition.removeListener(this);
            }

            @Override
            public void onTransitionStart(Transition transition) {
                // At start, each non-null enter, shared and exit transition drops its old views as
                // targets; passing null as the new list means nothing is added in their place.
                Object enter = enterTransition;
                if (enter != null) {
                    replaceTargets(enter, enterViews, null);
                }
                Object shared = sharedTransition;
                if (shared != null) {
                    replaceTargets(shared, sharedViews, null);
                }
                Object exit = exitTransition;
                if (exit != null) {
                    replaceTargets(exit, exitViews, null);
                }
            }
        });
    }

    @Override
    public void replaceTargets(Object transitionObj, ArrayList<View> oldViews, ArrayList<View> newViews) {
        Transition transition = (Transition) transitionObj;
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int transitionCount = transitionSet.getTransitionCount();
            for (int i = 0; i < transitionCount; i++) {
                replaceTargets(transitionSet.getTransitionAt(i), oldViews, newViews);
            }
        } else if (!hasTargetCriteria(transition)) {
            List<View> targets = transition.getTargets();
            // Swaps only when the leaf's targets match oldViews in size and content: targets [A,
            // B] match oldViews [B, A], but [A, B, C] do not.
            if (targets != null && targets.size() == oldViews.size() && targets.containsAll(oldViews)) {
                // A null newViews counts as empty, which makes the call a pure removal.
                int size = newViews == null ? 0 : newViews.size();
                for (int i = 0; i < size; i++) {
                    // New targets are added before old ones are removed, so when newViews is
                    // non-empty the target list is never empty in between.
                    transition.addTarget(newViews.get(i));
                }
                for (int index = oldViews.size() - 1; index >= 0; index--) {
                    transition.removeTarget(oldViews.get(index));
                }
            }
        }
    }

    /**
     * Stops the view from being a target of the transition; a null transition is left alone.
     */
    public void removeTarget(Object transitionObj, View view) {
        if (transitionObj != null) {
            ((Transition) transitionObj).removeTarget(view);
        }
    }
}
