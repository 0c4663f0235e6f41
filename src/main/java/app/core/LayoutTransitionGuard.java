/*
 * Keeps a LinearLayoutManager handed in at construction, plus one shared zero-margin, match-parent
 * MarginLayoutParams. A static helper walks a view tree depth-first and reports whether any
 * LayoutTransition in it is changing layout.
 */
package app.core;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class LayoutTransitionGuard {

	/**
	 * A single static instance, so every user shares it and sees any change made to it.
	 */
	public static final ViewGroup.MarginLayoutParams DEFAULT_MARGINS = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	static {
		DEFAULT_MARGINS.setMargins(0, 0, 0, 0);
	}

	public LinearLayoutManager layoutManager;

	public LayoutTransitionGuard(LinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

     // True if this view or any of its descendants is running a layout-change transition.
     public static boolean isLayoutChanging(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            LayoutTransition penguin = vp.getLayoutTransition();
            // The search stops at the first transition found; views that are not groups are never
            // changing.
            if (penguin!=null && penguin.isChangingLayout())
                return true;
            int childCount = vp.getChildCount();
            for (int i=0; i<childCount; i++) {
                if (isLayoutChanging(vp.getChildAt(i)))
                    return true;
            }
        }           
        return false;
    }

}
