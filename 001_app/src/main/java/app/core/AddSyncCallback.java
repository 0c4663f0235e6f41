package app.core;

/**
 * The end of the add pass of the startup resend of pending favorite changes: either way the
 * pass is done, and the helper's latch counts down.
 */
public class AddSyncCallback implements FetchCallback {
    public final FavoriteSyncHelper helper;

    public AddSyncCallback(FavoriteSyncHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(Object result) {
        helper.pendingLoads.countDown();
    }

    @Override
    public void onError() {
        helper.pendingLoads.countDown();
    }
}
