package app.core;

/**
 * Gives focus to the holder's root view whenever this runnable is run.
 */
public class FocusRunnable3 implements Runnable {
    public final LoginQrAdView holder;

    public FocusRunnable3(LoginQrAdView holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.rootView.requestFocus();
    }
}
