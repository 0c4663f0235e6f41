/*
 * Dialog listener that finishes the given DownloadTaskDeleteActivity whichever button was pressed,
 * closing that screen from the dialog.
 */
package app.core;

import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;

public class FinishClickListener implements DialogInterface.OnClickListener {
    public final DownloadTaskDeleteActivity activity;

    public FinishClickListener(DownloadTaskDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
