package app.core;

/**
 * What the pay result dialog's presenter is told: a message to show (PayResultPresenter).
 */
public interface PayResultView {
    void showMessage(String msg);
}
