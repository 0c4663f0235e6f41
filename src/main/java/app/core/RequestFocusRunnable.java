/*
 * When run, gives the exit dialog's positive button focus. requestFocusFromTouch leaves touch mode
 * first, so focus still lands after touch input.
 */
package app.core;

public class RequestFocusRunnable
implements Runnable {
    public final ExitDialogFragment owner;

    public RequestFocusRunnable(ExitDialogFragment exitDialogFragment) {
        this.owner = exitDialogFragment;
    }

    @Override
    public void run() {
        this.owner.positiveButton.requestFocusFromTouch();
    }
}
