package app.core;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

public class ViewNameRestorer implements Runnable {
    public final ArrayList<String> enNames2;
    public final int nViews;
    public final ArrayList<View> nViews2;
    public final ArrayList<View> oViews;
    public final ArrayList<String> oViews2;

    public ViewNameRestorer(BaseTransitionImpl transitionBase, int i, ArrayList<View> arrayList, ArrayList<String> arrayList2, ArrayList<View> arrayList3, ArrayList<String> arrayList4) {
        this.nViews = i;
        this.oViews = arrayList;
        this.oViews2 = arrayList2;
        this.nViews2 = arrayList3;
        this.enNames2 = arrayList4;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.nViews; i++) {
            ViewCompat.setTransitionName(this.oViews.get(i), this.oViews2.get(i));
            ViewCompat.setTransitionName(this.nViews2.get(i), this.enNames2.get(i));
        }
    }
}
