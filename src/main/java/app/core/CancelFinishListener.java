/*
 * Dialog cancel listener that finishes the given DownloadTaskDeleteActivity, so cancelling the
 * dialog also closes the activity behind it.
 */
package app.core;

import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;

public class CancelFinishListener implements DialogInterface.OnCancelListener
{
    public final DownloadTaskDeleteActivity activity;

    public CancelFinishListener(DownloadTaskDeleteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        this.activity.finish();
    }
}
