package app.core;

import android.view.View;

import com.belviza.tvlive2.R;

public class DrainageProgressListener implements Downloader.ProgressListener {
    public final DrainageHolder holder;

    public DrainageProgressListener(DrainageHolder drainageHolder) {
        this.holder = drainageHolder;
    }

    /**
     * Any value of 100 or more ends the progress display: the bar is hidden and the button
     * switches to the install label and background.
     */
    public void onProgress(int i) {
        DrainageHolder drainageHolder = this.holder;
        drainageHolder.progressBar.setProgress(i);
        if (i >= 100) {
            drainageHolder.progressBar.setVisibility(View.GONE);
            drainageHolder.buttonText.setText(R.string.drainage_ok_install);
            drainageHolder.button.setBackgroundResource(R.drawable.selector_bg_drainage_btn);
        }
    }
}
