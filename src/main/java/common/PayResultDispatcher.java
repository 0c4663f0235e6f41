package common;

import com.ralredor.newlive.channel.PayChannelQrView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands pay results to the QR views that wait for them.
 */
public class PayResultDispatcher {
    private static final PayResultDispatcher instance = new PayResultDispatcher();
    public final List<PayChannelQrView.QrListener> listeners = new ArrayList<>();

    public static PayResultDispatcher getInstance() {
        return instance;
    }

    public void registerListener(PayChannelQrView.QrListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
