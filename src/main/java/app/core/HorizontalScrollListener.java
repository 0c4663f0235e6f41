/*
 * Scroll listener that, each time the horizontal grid comes to rest, reports the grid's items
 * through Utils together with the given list builder.
 */
package app.core;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalScrollListener extends RecyclerView.OnScrollListener {

	public final HorizontalGridView gridView;
	public final BaseListBuilder scrollCallback;

	public HorizontalScrollListener(HorizontalGridView horizontalGridView, BaseListBuilder gridCallback) {
		this.gridView = horizontalGridView;
		this.scrollCallback = gridCallback;
	}

	@Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
	public void onScrollStateChanged(RecyclerView recyclerView, int i) {
		// 0 is RecyclerView.SCROLL_STATE_IDLE; the dragging and settling states return without
		// reporting.
		if (i != 0) {
			return;
		}
		Utils.reportHorizontalGridItems(this.gridView, this.scrollCallback);
	}
}
