package app.core;

public class LogBridge {

    public static LogBridge instance = null;

    public LogListener listener;

    public LogBridge() {
    }

    /**
     * Lazily creates the shared instance, locking only while it is still null.
     */
    public static LogBridge getInstance() {
        if (instance == null) {
            synchronized (LogBridge.class) {
                if (instance == null) {
                    instance = new LogBridge();
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing unless a listener is set; otherwise passes tag to the net log under a fixed
     * label.
     */
    public void log(String tag) {
        if (listener == null) return;

        NetLogUtils.logError("EXLOOOOOOP", tag);
    }

    public interface LogListener {
    }
}
