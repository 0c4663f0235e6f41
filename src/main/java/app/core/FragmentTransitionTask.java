/*
 * Runnable that finishes wiring a shared-element fragment transition. It collects the name-to-view
 * map of shared elements, adds those views and the root view to the shared view list, and notifies
 * both fragments. When a transition object exists, it retargets that transition to the collected
 * views and sets its epicenter. All inputs are captured as final references at construction, and
 * the sharedViews list passed in is changed in place.
 */
package app.core;

import android.graphics.Rect;
import android.transition.TransitionSet;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class FragmentTransitionTask implements Runnable {
	public final boolean isPop;
	public final BaseTransitionImpl transitionImpl;
	public final FlowInfoMap sharedElements;
	public final Object transition;
	public final FragmentTransitionUtils.TransitionCallback callback;
	public final ArrayList sharedViews;
	public final View rootView;
	public final Fragment enterFragment;
	public final Fragment exitFragment;
	public final ArrayList exitViews;
	public final Rect epicenter;
	public final Object enterTransition;

	public FragmentTransitionTask(BaseTransitionImpl transitionImpl, FlowInfoMap sharedElements,
						   Object transition, FragmentTransitionUtils.TransitionCallback callback, ArrayList sharedViews, View rootView,
						   Fragment enterFragment, Fragment exitFragment, boolean isPop, ArrayList exitViews,
						   Object enterTransition, Rect epicenter) {
		this.transitionImpl = transitionImpl;
		this.sharedElements = sharedElements;
		this.transition = transition;
		this.callback = callback;
		this.sharedViews = sharedViews;
		this.rootView = rootView;
		this.enterFragment = enterFragment;
		this.exitFragment = exitFragment;
		this.isPop = isPop;
		this.exitViews = exitViews;
		this.enterTransition = enterTransition;
		this.epicenter = epicenter;
	}

	@Override
	public void run() {
		FlowInfoMap<String, View> nameViews = FragmentTransitionUtils.collectSharedElements(this.transitionImpl,
				this.sharedElements, this.transition, this.callback);
		// When no shared elements are collected, neither those views nor the root view are added,
		// so sharedViews stays as it was passed in.
		if (nameViews != null) {
			this.sharedViews.addAll(nameViews.values());
			this.sharedViews.add(this.rootView);
		}

		FragmentTransitionUtils.notifySharedElements(
				this.enterFragment,
				this.exitFragment,
				this.isPop,
				nameViews,
				false);
		if (this.transition != null) {
			// Whenever a transition is present, the implementation is expected to be the platform
			// one; any other BaseTransitionImpl throws ClassCastException at this cast.
			PlatformTransitionImpl platformImpl = (PlatformTransitionImpl) this.transitionImpl;
			// retarget the shared element transition to the collected views
			TransitionSet transitionSet = (TransitionSet) this.transition;
			transitionSet.getTargets().clear();
			transitionSet.getTargets().addAll(this.sharedViews);
			// Runs after the set's own target list has been replaced, with the exit views as the
			// old targets and the collected shared views as the new ones.
			platformImpl.replaceTargets(transitionSet,
					this.exitViews, this.sharedViews);
			View inView = FragmentTransitionUtils.getEpicenterView(
					nameViews, this.callback,
					this.enterTransition, this.isPop);
			// When no epicenter view is found, the epicenter Rect is left untouched.
			if (inView != null) {
				this.transitionImpl.setEpicenter(inView,
						this.epicenter);
			}
		}
	}
}
