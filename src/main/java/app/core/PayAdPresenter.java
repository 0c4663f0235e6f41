package app.core;

/**
 * The presenter behind the pay-result dialog's ads; FlowAdManager is the one the dialog makes.
 */
public interface PayAdPresenter {
}
