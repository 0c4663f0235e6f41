package common;

import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * Keys on an item of an adapter's list; true when handled.
 */
public interface KeyHandler {
    boolean onKey(View view, int position, KeyEvent event, int keyCode, Presenter.ViewHolder holder, Object item);
}
