package app.core;

import java.util.Set;

/**
 * The end of one pass of the startup retry of pending favorite changes. A pass that the server
 * took clears its pending set and the stored entry (FAVORITE_ADD or FAVORITE_DEL), so it is not
 * sent again; either way that pass is done, and the helper's load latch counts down.
 */
public class FavoriteDelCallback implements FetchCallback {
    public final LoginFavoriteHelper helper;
    public final String key;

    public FavoriteDelCallback(LoginFavoriteHelper helper, String key) {
        this.helper = helper;
        this.key = key;
    }

    @Override
    public void onResult(Object result) {
        Set<String> pending = "FAVORITE_ADD".equals(key) ? helper.addedCache : helper.deletedCache;
        if (pending != null) {
            pending.clear();
        }
        helper.prefs.editor.remove(key).apply();
        helper.loadLatch.countDown();
    }

    @Override
    public void onError() {
        helper.loadLatch.countDown();
    }
}
