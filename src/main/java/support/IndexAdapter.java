package support;

import common.HistoryAdapter;
import common.Presenter;
import common.PresenterSelector;

/**
 * A page index row (15 items a page) whose items all use the Presenter given by createPresenter.
 */
public abstract class IndexAdapter extends HistoryAdapter {
    public Presenter presenter;

    public abstract Presenter createPresenter();

    @Override
    public PresenterSelector getPresenterSelector() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return new PresenterSelector() {
            @Override
            public Presenter selectPresenter(Object item) {
                return presenter;
            }
        };
    }
}
