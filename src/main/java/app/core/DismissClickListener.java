/*
 * Click listener that dismisses the given DownloadShareDialog on any click, whichever view fired
 * it.
 */
package app.core;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final DownloadShareDialog dialog;

    public DismissClickListener(DownloadShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
