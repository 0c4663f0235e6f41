package common;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on an item of a HistoryAdapter's list; true when handled.
 */
public interface KeyHandler {
    boolean onKey(View view, int position, KeyEvent event, int keyCode, Presenter.PresenterViewHolder holder, Object item);
}
