/*
 * Abstract helper whose subclasses create, start and configure transitions around a
 * TransitionHolder that wraps a view. The static cancelTransitionsRecursive stops running view
 * animations down a view tree.
 */
package app.core;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public abstract class TransitionHelper {
	public static void cancelTransitionsRecursive(View view) {
		// Only views with transient state are touched; below Jelly Bean the check is always false,
		// so nothing is cancelled.
		if ((view != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? view.hasTransientState() : false)) {
			view.animate().cancel();
			if ((view instanceof ViewGroup)) {
				ViewGroup viewGroup = (ViewGroup) view;
				int numChildren = viewGroup.getChildCount();
				// Re-checks the parent's transient state before each child and stops once
				// cancelling has cleared it, so the remaining children are skipped.
				for (int i = 0; (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? view.hasTransientState() : false) && (i < numChildren); i++) {
					cancelTransitionsRecursive(viewGroup.getChildAt(i));
				}
			}
		}
	}

	public abstract TransitionHolder createTransition(ViewGroup paramViewGroup);
	public abstract void startTransition(TransitionHolder holder);
	public abstract void setTransition(TransitionHolder holder, Object transition);

	public static class TransitionHolder {
		public final View view;

		public TransitionHolder(View view) {
			this.view = view;
		}
	}
}
