/*
 * Appends a Unix-seconds timestamp to the URL, then signs it with the userid parameter.
 */
package app.core;

import java.util.Map;

public class SignedUrlBuilder implements ParamSigner {

    public SignedUrlBuilder(PayManager payManager) {}

    @Override
    public String sign(String baseUrl, Map<String, String> params) {
        long timeStamp = System.currentTimeMillis() / 1000;

        // Joined with '&', so baseUrl needs an existing query string.
        baseUrl += "&timeStamp=" + timeStamp;
        String str = params == null ? "" : params.get("userid");

        return PaymentManager.signRequest(baseUrl, str);
    }
}
