/*
 * Implements NestedScrollView.b and keeps the two views passed at construction in final fields;
 * the alert controller argument is not stored.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.core.widget.NestedScrollView;

public class ScrollChangeListener implements NestedScrollView.b {

    public final View firstView;
    public final View secondView;

    public ScrollChangeListener(AlertController alertController,View firstView ,final View secondView){
        this.firstView=firstView;
        this.secondView=secondView;
    }
}
