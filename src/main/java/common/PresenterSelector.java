package common;

/**
 * Chooses the Presenter of an item of a HistoryAdapter's list.
 */
public abstract class PresenterSelector {
    public abstract Presenter selectPresenter(Object item);
}
