/*
 * Appends the current Unix time in seconds as timeStamp, then signs through PaymentManager with
 * the map's userid, or an empty string when the map is null.
 */
package app.core;

import java.util.Map;

public class UrlSigner implements ParamSigner {
    public UrlSigner(PaymentManager paymentManager) {
    }

    @Override
    public String sign(String str, Map<String, String> map) {
        return PaymentManager.signRequest(str + "&timeStamp=" + System.currentTimeMillis() / 1000, map == null ? "" : map.get("userid"));
    }
}
