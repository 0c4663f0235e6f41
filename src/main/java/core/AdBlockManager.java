package core;

import android.content.Context;

/**
 * The ad-block tip: shown once after OK was pressed, taken away by the next key.
 */
public class AdBlockManager {
    private static AdBlockManager instance;
    public boolean okPressed;
    public boolean showing;

    public static synchronized AdBlockManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdBlockManager();
        }
        return instance;
    }

    public void setOkPressed(boolean pressed) {
        okPressed = pressed;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void dismiss(Context context) {
        showing = false;
    }
}
