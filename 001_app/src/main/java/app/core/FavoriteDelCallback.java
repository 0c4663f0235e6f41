package app.core;

/**
 * The end of one pass of the startup retry of pending favorite changes: either way that pass
 * is done, and the helper's load latch counts down.
 */
public class FavoriteDelCallback implements FetchCallback {
    public final LoginFavoriteHelper helper;

    public FavoriteDelCallback(LoginFavoriteHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(Object result) {
        helper.loadLatch.countDown();
    }

    @Override
    public void onError() {
        helper.loadLatch.countDown();
    }
}
