/*
 * Applies transition names in pairs when run. For each index below count, the view at that index
 * in views1 takes the label from labels1, and the view in views2 takes the label from labels2.
 */
package app.core;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

public class ViewPairRunnable implements Runnable {
    public final int count;
    public final ArrayList views1;
    public final ArrayList labels1;
    public final ArrayList views2;
    public final ArrayList labels2;

    /**
     * The BaseTransitionImpl argument is not stored.
     */
    public ViewPairRunnable(BaseTransitionImpl baseTransitionImpl, int count, ArrayList views1, ArrayList labels1, ArrayList views2, ArrayList labels2) {
        this.count = count;
        this.views1 = views1;
        this.labels1 = labels1;
        this.views2 = views2;
        this.labels2 = labels2;
    }

    @Override // java.lang.Runnable
    public void run() {
        // All four lists must hold at least count entries or get throws, and a count of 0 does
        // nothing.
        for (int i = 0; i < this.count; i++) {
            ViewCompat.setTransitionName((View) views1.get(i), (String) labels1.get(i));
            ViewCompat.setTransitionName((View) views2.get(i), (String) labels2.get(i));
        }
    }
}
