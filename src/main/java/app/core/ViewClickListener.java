/*
 * A click listener that dismisses the given CommonDialogFragment whenever a view it is set on is
 * clicked.
 */
package app.core;

import android.view.View;

public class ViewClickListener implements View.OnClickListener {
    public final CommonDialogFragment target;

    public ViewClickListener(CommonDialogFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.dismissDialog();
    }
}
