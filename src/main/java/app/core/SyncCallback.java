package app.core;

/**
 * The end of one deletion upload; a failure carries what went wrong, if known.
 */
public interface SyncCallback {
    void onSuccess();

    void onFailure(Object error);
}
