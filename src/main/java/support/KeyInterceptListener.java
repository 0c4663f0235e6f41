package support;

import android.view.KeyEvent;
import android.view.View;

import common.Presenter;

/**
 * Sees every key event on an item of a HistoryAdapter's list first; true stops it.
 */
public interface KeyInterceptListener {
    boolean onKeyIntercept(View keyView, int position, KeyEvent keyEvent, int keyCode, Presenter.PresenterViewHolder viewHolder, Object item);
}
