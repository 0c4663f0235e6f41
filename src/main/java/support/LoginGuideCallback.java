package support;

/**
 * The end of a login guide: the user signed in.
 */
public interface LoginGuideCallback {
    interface Listener {
        void onSuccess();
    }
}
