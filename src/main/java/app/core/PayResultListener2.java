package app.core;

/**
 * Who asked for a pay QR code: the manager, the request key it had then (a later request makes the
 * answer stale), where the code is drawn and its size.
 */
public class PayResultListener2 implements ApiRequest.ResultListener2<Order> {
    public final PaymentManager manager;
    public final String requestKey;
    public final ImageTarget imageTarget;
    public final int qrSize;

    public PayResultListener2(PaymentManager manager, String requestKey, ImageTarget imageTarget, int qrSize) {
        this.manager = manager;
        this.requestKey = requestKey;
        this.imageTarget = imageTarget;
        this.qrSize = qrSize;
    }

    public void onFailure(int errorCode, String errorMessage) {
        if (requestKey.equals(manager.requestKey) && manager.payStateListener != null) {
            manager.payStateListener.onPayFail(errorCode, errorMessage);
        }
    }
}
