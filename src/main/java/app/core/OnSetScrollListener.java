package app.core;

import com.ralredor.tvlive2.common.ui.widget.setview.SetView;

/**
 * Listens to a SetView: another column got the selection, or a column's wheel moved to another
 * item (position is the column).
 */
public interface OnSetScrollListener {
    void onItemSelected(SetView view, int oldPosition, int newPosition);

    void onScrolled(SetView view, int oldValue, int newValue, int position);
}
