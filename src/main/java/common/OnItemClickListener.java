package common;

import android.view.View;

/**
 * A click on an item of a HistoryAdapter's list.
 */
public interface OnItemClickListener {
    void onItemClick(View itemView, int position, Presenter.PresenterViewHolder viewHolder, Object item);
}
