/*
 * Contract for binding one item, with its position, transition holder and selected state, to a
 * view.
 */
package app.core;

import android.view.View;

public interface ItemBinder {
    void bindView(View view, TransitionHelper.TransitionHolder holder, Object item, int position, boolean selected);
}
