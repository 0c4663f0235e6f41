package app.core;

import android.view.View;

public class ActionKeyHandler implements KeyActionListener {
    public final ProductFragment owner;

    public ActionKeyHandler(ProductFragment owner) {
        this.owner = owner;
    }

    /**
     * 0 confirms, 1 is consumed with no action, and 3 moves focus to payRuleText. Any other value
     * returns false and stays unhandled.
     */
    @Override
    public boolean onAction(View v, ListAdapter2.ItemHolder holder, int direction) {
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
        owner.confirmSelection();
        return true;
    }
}
