package app.core;

import android.view.View;

/**
 * Told of a long click on a card, with its position, transition holder and item; true when it
 * consumed the click.
 */
public interface ItemLongClickListener {
    boolean onItemLongClick(View view, int position, TransitionHelper.TransitionHolder holder, Object item);
}
