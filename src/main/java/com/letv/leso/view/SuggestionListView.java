package com.letv.leso.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.letv.core.scaleview.ScaleLinearLayout;

import java.util.Stack;

public class SuggestionListView extends ScaleLinearLayout {

	private BaseAdapter     adapter;
	private final Stack<View> recycledViews = new Stack<View>();
	private final AdapterDataObserver observer = new AdapterDataObserver(this);

	public SuggestionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	// Drops surplus children into the recycle stack, then binds one child per adapter item.
	final void syncWithAdapter() {
		if (adapter.getCount() < getChildCount()) {
			while (adapter.getCount() < getChildCount()) {
				// Removing from the end keeps lower indexes stable for the rebind loop below.
				View recycleView = getChildAt(getChildCount() - 1);
				recycleView(recycleView);
			}
			// removeViewInLayout requests no layout, so one redraw is asked for after trimming.
			invalidate();
		}

		for (int i = 0; i < adapter.getCount(); i++) {
			View view;
			if (i < getChildCount()) {
				view = getChildAt(i);
			} else {
				view = getRecycledView();
			}
			View result = adapter.getView(i, view, this);
			// Trimmed children and popped recycled views have no parent, so they are appended
			// here; a child the adapter reused in place is left where it is, and a child it
			// replaced is swapped out at the same index.
			if (i < getChildCount() && result != view) {
				removeViewInLayout(view);
				addView(result, i);
			} else if(result.getParent()==null) {
				addView(result);
			}
		}
	}

	private void recycleView(View recycleView) {
		recycledViews.push(recycleView);
		removeViewInLayout(recycleView);
	}

	private View getRecycledView() {
		if (recycledViews.size() != 0) {
			return recycledViews.pop();
		}
		return null;
	}

	public void setAdapter(BaseAdapter adapter2) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter2;
		adapter.registerDataSetObserver(observer);
		syncWithAdapter();
	}
}
