package app.core;

import android.view.View;

public class ActionKeyHandler implements KeyActionListener {
    public final ProductFragment owner;

    public ActionKeyHandler(ProductFragment owner) {
        this.owner = owner;
    }

    /**
     * 0 (the left edge) hands the focus back to the menu, 1 is consumed with no action, and 3 moves focus to payRuleText. Any other value
     * returns false and stays unhandled.
     */
    @Override
    public boolean onKey(View v, TransitionHelper.TransitionHolder holder, int direction) {
        if (direction != 0) {
            if (direction != 1) {
                if (direction == 3) {
                    owner.payRuleText.requestFocus();
                    return true;
                }
                return false;
            }
            return true;
        }
        owner.returnFocus();
        return true;
    }
}
