package support;

import android.view.View;

import common.Presenter;

/**
 * Focus on an item of a HistoryAdapter's list taken or lost.
 */
public interface OnItemFocusListener {
    void onItemFocusChange(View itemView, Presenter.PresenterViewHolder viewHolder, Object item, int position, boolean hasFocus);
}
