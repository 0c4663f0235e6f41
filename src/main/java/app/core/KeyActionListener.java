package app.core;

import android.view.View;

/**
 * Told of a key on a card: the direction code (0 left, 1 up, 2 right, 3 down, or the key code
 * itself) and the card's transition holder; true when it handled the key.
 */
public interface KeyActionListener {
    boolean onKey(View view, TransitionHelper.TransitionHolder holder, int keyCode);
}
