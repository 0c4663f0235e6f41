package common;

import android.os.Handler;
import android.os.Looper;

/**
 * Reminds the user of an appointment at its time.
 */
public class ReminderManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running;

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }
}
