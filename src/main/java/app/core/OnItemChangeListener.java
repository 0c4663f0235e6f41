/*
 * Declares one callback that receives a SetView along with two int values, index and position.
 */
package app.core;

import com.ralredor.tvlive2.common.ui.widget.setview.SetView;

public interface OnItemChangeListener {
    void onItemChanged(SetView setView, int index, int position);
}
