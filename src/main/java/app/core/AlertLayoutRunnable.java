/*
 * Captures a controller and two views at construction; each run passes the controller's A field,
 * read at run time, together with both views to the static AlertController.c.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AlertController;

/**
 * A Runnable that can update the layout for a dialog.
 */
public class AlertLayoutRunnable implements Runnable {
    public final AlertController controller;
    public final View anchorView;
    public final View contentView;

    public AlertLayoutRunnable(AlertController alertController, View view, View view2) {
        this.controller = alertController;
        this.anchorView = view;
        this.contentView = view2;
    }

    @Override
    public void run() {
        AlertController.c(this.controller.A, this.anchorView, this.contentView);
    }
}
