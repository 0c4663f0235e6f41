package app.core;

import android.os.FileObserver;
import android.text.TextUtils;

public class AnrFileObserver extends FileObserver {
    public final AnrListener anrListener;

    /**
     * @param anrListener    listener notified when a new trace file is written
     * @param path           directory to watch
     * @param ANR_EVENT_MASK event mask
     */
    public AnrFileObserver(AnrListener anrListener, String path, int ANR_EVENT_MASK) {
        // super must come first, so the empty-path check runs after the observer is built. A null
        // listener is accepted.
        super(path, ANR_EVENT_MASK);

        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("params is not right path is null or ANRManager is null");
        }
        this.anrListener = anrListener;
    }

    /**
     * if a trace file was written, notify the listener
     *
     * @param event a caused code
     * @param path  a file name
     */
    @Override
    public void onEvent(int event, String path) {
        // Only finished writes count, so a trace is reported once it is complete.
        if (event != FileObserver.CLOSE_WRITE) {
            return;
        }
        if (!TextUtils.isEmpty(path) && path.contains("trace")) {
            if (this.anrListener != null) {
                // The path is rebuilt under /data/anr whatever directory is being watched.
                this.anrListener.onAnrTrace(200, "/data/anr/" + path);
            }
        }
    }
}
