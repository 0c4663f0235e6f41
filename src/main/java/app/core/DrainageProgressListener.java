/*
 * Mirrors progress onto a drainage view's progress bar; once the value reaches 100 or more it
 * hides the bar and turns the OK button into an install button with its own background.
 */
package app.core;

import android.view.View;

import com.belviza.tvlive2.R;

public class DrainageProgressListener implements DrainageManager.DrainageListener {
    public final DrainageView holder;

    public DrainageProgressListener(DrainageView drainageHolder) {
        this.holder = drainageHolder;
    }

    @Override
    public void onProgress(int i) {
        DrainageView drainageHolder = this.holder;
        drainageHolder.progressBar.setProgress(i);
        if (i >= 100) {
            drainageHolder.progressBar.setVisibility(View.GONE);
            drainageHolder.okButton.setText(R.string.drainage_ok_install);
            drainageHolder.okButton.setBackgroundResource(R.drawable.selector_bg_drainage_btn);
        }
    }
}
