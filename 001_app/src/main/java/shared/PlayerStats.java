package shared;

import android.os.SystemClock;

/**
 * How long the song station has played since it started (or since the last reset).
 */
public class PlayerStats {
    public long startTime = SystemClock.elapsedRealtime();

    public void resetTimer() {
        startTime = SystemClock.elapsedRealtime();
    }

    public long getPlayedMillis() {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
