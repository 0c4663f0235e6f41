package app.core;

import com.ralredor.tvlive2.common.ui.widget.horizontalgridview.HorizontalGridView;

/**
 * Told when an item of a HorizontalGridView is clicked (OK key or touch).
 */
public interface OnItemClickListener {
    void onItemClick(HorizontalGridView view, int position);
}
