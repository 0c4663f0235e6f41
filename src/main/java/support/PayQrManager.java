package support;

import com.ralredor.newlive.channel.PayChannelQrView;

import common.PayResultDispatcher;

/**
 * Hands the pay result of the QR shown to the view that waits for it (one at a time), through
 * the PayResultDispatcher.
 */
public class PayQrManager {
    private static final PayQrManager instance = new PayQrManager();
    public PayChannelQrView.PayListener payListener;
    public final PayChannelQrView.QrListener qrListener = success -> {
        if (payListener != null) {
            payListener.onPayResult(success);
        }
    };

    public static PayQrManager getInstance() {
        return instance;
    }

    public void setPayListener(PayChannelQrView.PayListener listener) {
        payListener = listener;
        PayResultDispatcher.getInstance().registerListener(qrListener);
    }
}
