/*
 * Dialog click listener for the download-task delete screen: every button passes through
 * ViewHelper.handleDialogClick, and then the activity is finished, whichever button was pressed.
 */
package app.core;

import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;

public class DeleteTaskDialogListener
    implements DialogInterface.OnClickListener {
  public final DownloadTaskDeleteActivity activity;

  public DeleteTaskDialogListener(DownloadTaskDeleteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ViewHelper.handleDialogClick(dialog, which);
    this.activity.finish();
  }
}
