/*
 * Forwards every click to the target's performAction, whichever view was clicked.
 */
package app.core;

import android.view.View;

public class OnClickRelay implements View.OnClickListener {

    public final ClickTarget target;

    public OnClickRelay(ClickTarget target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        this.target.performAction();
    }
}
