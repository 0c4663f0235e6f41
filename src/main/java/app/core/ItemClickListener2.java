/*
 * Reports an item click with view, index, transition holder and item.
 */
package app.core;

import android.view.View;

public interface ItemClickListener2 {
    void onItemClick(View view, int index, TransitionHelper.TransitionHolder helper, Object item);
}
