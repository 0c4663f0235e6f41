/*
 * Runnable that, when run, passes the controller's g field and the two views captured at
 * construction to the static AlertController.a; it keeps no other state, so posting it again
 * repeats the same call.
 */
package app.core;

import android.view.View;

import androidx.appcompat.app.AlertController;

public class ButtonLayoutRunnable implements Runnable {

    public final AlertController controller;

    public final View spacer;

    public final View horizontal;

    public ButtonLayoutRunnable(AlertController controller, final View spacer, final View horizontal) {
        this.controller = controller;
        this.spacer = spacer;
        this.horizontal = horizontal;
    }

    @Override
    public void run() {
        AlertController.a(this.controller.g, this.spacer, this.horizontal);
    }
}
