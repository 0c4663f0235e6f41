package core;

import android.os.Handler;
import android.os.Looper;

/**
 * The trial tip waiting to be shown; cancelled when the channel changes.
 */
public class TrialTipManager {
    private static final TrialTipManager instance = new TrialTipManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pending;

    public static TrialTipManager getInstance() {
        return instance;
    }

    public boolean cancel() {
        if (pending == null) {
            return false;
        }
        handler.removeCallbacks(pending);
        pending = null;
        return true;
    }
}
