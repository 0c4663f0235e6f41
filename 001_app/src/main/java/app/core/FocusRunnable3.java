package app.core;

/**
 * Gives focus to the holder's focusView whenever this runnable is run.
 */
public class FocusRunnable3 implements Runnable {
    public final LoginQrAdView holder;

    public FocusRunnable3(LoginQrAdView holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.focusView.requestFocus();
    }
}
