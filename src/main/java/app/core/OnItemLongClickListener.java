/*
 * Callback for a long click on a list item; it receives the item's view, holder and position.
 */
package app.core;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, TransitionHelper.TransitionHolder viewHolder, int position);
}
