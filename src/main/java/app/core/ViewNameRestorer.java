/*
 * Runnable that restores transition names on two parallel view lists: for each index below count,
 * oViews[i] gets oNames[i] and nViews[i] gets nNames[i].
 */
package app.core;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

public class ViewNameRestorer implements Runnable {
    public final ArrayList<String> nNames;
    public final int count;
    public final ArrayList<View> nViews;
    public final ArrayList<View> oViews;
    public final ArrayList<String> oNames;

    public ViewNameRestorer(BaseTransitionImpl transitionBase, int i, ArrayList<View> arrayList, ArrayList<String> arrayList2, ArrayList<View> arrayList3, ArrayList<String> arrayList4) {
        this.count = i;
        this.oViews = arrayList;
        this.oNames = arrayList2;
        this.nViews = arrayList3;
        this.nNames = arrayList4;
    }

    @Override
    public void run() {
        // All four lists need at least count entries, or get throws IndexOutOfBoundsException
        // partway through, leaving the earlier views already renamed.
        for (int i = 0; i < this.count; i++) {
            ViewCompat.setTransitionName(this.oViews.get(i), this.oNames.get(i));
            ViewCompat.setTransitionName(this.nViews.get(i), this.nNames.get(i));
        }
    }
}
