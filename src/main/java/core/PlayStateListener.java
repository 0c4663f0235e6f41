package core;

/**
 * The steps of a member-state refresh; a caller hears only the steps it needs.
 */
public interface PlayStateListener {
    default void onStart() {
    }

    default void onSuccess() {
    }

    default void onError(PlayError playError) {
    }

    default void onFailure(int code) {
    }

    /**
     * The end of the refresh: null when it succeeded.
     */
    default void onResult(PlayError playError) {
    }

    default void onStateChanged(int state) {
    }
}
