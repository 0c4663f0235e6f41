package app.core;

/**
 * The event listener kept for one download (DownloadDao.getInfo / saveSpeed); notifyResult hands
 * an event on like onEvent.
 */
public interface TaskInfo extends TaskEventListener {
    default void notifyResult(int event, DownloadInfo info, String detail, String extra) {
        onEvent(event, info, detail, extra);
    }
}
