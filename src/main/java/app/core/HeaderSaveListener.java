package app.core;

/**
 * The activity listener that ActivityTracker is given: it hands over the store whose headers are
 * saved on the first resume after the device id is known.
 */
public class HeaderSaveListener implements ActivityTracker.ActivityListener {
    public final HeaderStore headerStore;

    public HeaderSaveListener(HeaderStore headerStore) {
        this.headerStore = headerStore;
    }
}
