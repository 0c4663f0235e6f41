/*
 * Key listener for CancelAccountFragment that moves focus to its cancel button when key code 3
 * arrives.
 */
package app.core;

import android.view.View;

public class KeyEventHandler2 implements KeyActionListener {
    public KeyEventHandler2(final CancelAccountFragment owner) {
        
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, TransitionHelper.TransitionHolder holder, int keyCode) {
        // Only code 3 is consumed; returning false leaves every other key to the normal handling.
        if (keyCode == 3) {
            owner.cancelButton.requestFocus();
            return true;
        }
        return false;
    }
    
    public final CancelAccountFragment owner;
}
