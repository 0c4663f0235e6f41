package app.core;

import com.ralredor.tvlive2.common.ui.widget.horizontalgridview.HorizontalGridView;

/**
 * Told when the selection of a HorizontalGridView moves from one position to another.
 */
public interface OnItemSelectedListener {
    void onItemSelected(HorizontalGridView view, int oldPosition, int newPosition);
}
