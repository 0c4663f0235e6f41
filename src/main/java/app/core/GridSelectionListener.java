/*
 * Callback that receives a HorizontalGridView and the position of its selected item.
 */
package app.core;

import com.ralredor.tvlive2.common.ui.widget.horizontalgridview.HorizontalGridView;

public interface GridSelectionListener {
    void onItemSelected(HorizontalGridView view, int position);
}
