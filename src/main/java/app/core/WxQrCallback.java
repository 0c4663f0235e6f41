package app.core;

import java.util.HashMap;

/**
 * Keeps a WX login QR code under its type (the rule login() polls with), saves its ticket for the
 * next request of that type and hands the url to the caller.
 */
public class WxQrCallback implements QrRequestCallback {
    public final AdConfig2 owner;
    public final String type;
    public final QrCallback callback;

    public WxQrCallback(AdConfig2 owner, String type, QrCallback callback) {
        this.owner = owner;
        this.type = type == null ? "" : type;
        this.callback = callback;
    }

    @Override
    public void onResult(AdRule adRule) {
        if (adRule == null || android.text.TextUtils.isEmpty(adRule.ticket) || android.text.TextUtils.isEmpty(adRule.qrUrl)) {
            onError();
            return;
        }
        if (owner.rules == null) {
            owner.rules = new HashMap<>();
        }
        owner.rules.put(type, adRule);
        if (owner.listener != null) {
            owner.listener.saveTicket(adRule.ticket, type);
        }
        if (callback != null) {
            callback.onQrReady(type, adRule.qrUrl, null);
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.onQrFailed();
        }
    }
}
