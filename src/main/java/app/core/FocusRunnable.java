/*
 * Runnable that moves input focus to the given AdRightView's root view.
 */
package app.core;

public class FocusRunnable implements Runnable {
    public final AdRightView target;

    public FocusRunnable(AdRightView target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.rootView.requestFocus();
    }
}
