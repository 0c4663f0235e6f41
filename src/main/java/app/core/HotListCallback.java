/*
 * Handles the reply to the hot-list request for a HotPresenter. An error, a null result or an
 * empty list falls back through HotPresenter.loadFallback. A non-empty list is stored in hotList
 * and applied at once only if the presenter is visible and not hidden, after which loading is
 * cleared.
 */
package app.core;

import android.util.Log;

import java.util.List;

public class HotListCallback implements ResultCallback2 {
    public final HotPresenter presenter;

    public HotListCallback(HotPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Exception exception) {
        // The failure is formatted and printed only at log level 4 or above.
        if (Logger2.level >= 4) {
            Log.println(4, "belviza", Logger2.format("HotPresenter", "ralrebex hot fail", exception));
        }

        HotPresenter.loadFallback(presenter);
    }

    @Override
    public void onSuccess(Object result) {
        if (result == null) {
            Logger2.info("HotPresenter", "ralrebex hot return null");
            HotPresenter.loadFallback(presenter);
            return;
        }

        List list = (List) result;
        if (list.isEmpty()) {
            Logger2.info("HotPresenter", "ralrebex hot return is empty");
            HotPresenter.loadFallback(presenter);
            return;
        }

        Logger2.info("HotPresenter", "ralrebex hot return");
        HotPresenter presenter = this.presenter;
        presenter.hotList = list;
        if (!presenter.hidden && presenter.visible) {
            presenter.applyList(0L, list);
        }

        presenter.loading = false;
    }
}
