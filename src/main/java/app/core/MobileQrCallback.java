package app.core;

import android.text.TextUtils;

/**
 * Keeps the mobile login QR code (the rule login() polls with), saves its ticket under "mobile"
 * and hands the url to the caller.
 */
public class MobileQrCallback implements QrRequestCallback {
    public final MobileLogin owner;
    public final QrCallback callback;
    public final String type;

    public MobileQrCallback(MobileLogin owner, QrCallback callback, String type) {
        this.owner = owner;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onResult(AdRule adRule) {
        if (adRule == null || TextUtils.isEmpty(adRule.ticket) || TextUtils.isEmpty(adRule.qrUrl)) {
            onError();
            return;
        }
        owner.rule = adRule;
        if (owner.prefs != null) {
            owner.prefs.saveTicket(adRule.ticket, "mobile");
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
