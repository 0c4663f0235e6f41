package common;

import android.view.View;

/**
 * A key on an item of a HistoryAdapter's list; true when handled. The key codes are the list's
 * directions: 0 up, 1 down, 2 left, 3 right.
 */
public interface OnItemKeyListener {
    boolean onItemKey(View itemView, Presenter.PresenterViewHolder viewHolder, int keyCode);
}
