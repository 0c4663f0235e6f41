/*
 * Runnable that, when run, requests input focus for the view held by the given ExitRightAdView.
 */
package app.core;

public class FocusRequester implements Runnable {

    public final ExitRightAdView create;

    public FocusRequester(ExitRightAdView create) {

        this.create = create;
    }

    @Override
    public void run() {
        this.create.view.requestFocus();
    }
}
