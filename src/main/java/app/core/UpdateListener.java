package app.core;

/**
 * Who started an update check and is told, by message, how it ended.
 */
public interface UpdateListener {

    default void onSuccess(String msg) {
    }

    default void onFailure(String msg) {
    }
}
