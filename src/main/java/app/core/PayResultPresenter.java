/*
 * Holds a FlowAdManager and implements PayResultView by writing each message to the error log.
 */
package app.core;

public class PayResultPresenter implements PayResultView {

    public final FlowAdManager view;


    public PayResultPresenter(FlowAdManager view) {
        this.view = view;
    }

    public void showMessage(String msg) {
        ElinkLogger.error("PayResultPresenter", "msg:" + msg);
    }

}
