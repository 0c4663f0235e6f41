package core;

/**
 * An ad shown above the channel.
 */
public class AdManager {
    public boolean showing;

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
    }

    public void release() {
        dismiss();
    }
}
