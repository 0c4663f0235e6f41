/*
 * Single-method contract for reacting to a key event on a view at a given position; it returns a
 * boolean.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

public interface KeyEventHandler {
    boolean handleKeyEvent(View handle, int position, KeyEvent event, int JsonEventCode,
                           TransitionHelper.TransitionHolder transitionHolder, Object tag);
}
