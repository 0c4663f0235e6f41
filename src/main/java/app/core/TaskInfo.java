package app.core;

/**
 * The event listener kept for one download (DownloadDao.getInfo / saveSpeed); notifyResult hands
 * an event on like onEvent.
 */
public interface TaskInfo extends TaskEventListener {
    default void notifyResult(int event, DownloadInfo info, String str, String str2) {
        onEvent(event, info, str, str2);
    }
}
