package app.core;

/**
 * Told the result of an update check: the update info the server sent, or why the check failed.
 */
public interface UpdateCheckListener {

    void onSuccess(UpdateInfo updateInfo);

    void onError(Throwable error);
}
