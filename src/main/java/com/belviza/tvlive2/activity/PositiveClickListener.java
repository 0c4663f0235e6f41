package com.belviza.tvlive2.activity;

import android.view.View;

/**
 * "Update" of the update dialog: shows the download's progress and asks the download service for
 * the file, which answers at once when it already has it.
 */
class PositiveClickListener implements View.OnClickListener {

    private final UpdateDialogActivity activity;

    PositiveClickListener(UpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloading = true;
        activity.positiveButton.setVisibility(View.INVISIBLE);
        activity.negativeButton.setVisibility(View.INVISIBLE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(activity.downloadProgress);
        activity.startDownload();
    }
}
