/*
 * Runs a QR-code payment. startPayment sends an ApiRequest to qrUrl tagged with a fresh
 * requestKey; startPolling hands the poller url plus the order's ticket and passes its result,
 * timeout or error to listener. The constructor builds the shared helpers: a UrlSigner given to
 * both the request and the poller, a PollErrorHandler used as parser, a timeout handler and a
 * poller reporting to PollListener.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class PaymentManager {

    public Handler timeoutHandler;
    public Context context;
    public String url;
    public Map<String, String> params;
    public Order order;
    public String errorMessage;
    public Poller poller;
    public PayCallback listener;
    public PayInfoStore store;
    public String token;
    public ParamSigner successHandler;
    public BaseParser<Order> errorHandler;
    /**
     * Replaced on each startPayment by that call's stamp and handed to its result listener; empty
     * until then.
     */
    public String requestKey = "";
    public String qrUrl;
    public PayStateListener payStateListener;
    public Bitmap qrCode;

    public PaymentManager(Context context) {
        this.context = context;
        store = new PayInfoStore(context);
        successHandler = new UrlSigner(this);
        timeoutHandler = new TimeoutHandler(this);
        poller = new Poller<>(context, new PollListener(this));
        errorHandler = new PollErrorHandler(this);
    }

    /**
     * Returns at once for a null order or maxRetry of zero or less; otherwise url must already be
     * set, since contains is called on it. Any poll still running is cancelled first.
     */
    public final void startPolling(int maxRetry, final Order orderdata, final boolean ignoreTimeout) {
        if (orderdata == null || maxRetry <= 0) {
            return;
        }
        errorMessage = "";

        if (poller != null) {
            poller.cancel();
        }
        String actualUrl = url;

        // A ? is added only if url has none; StringUtils then adds the ticket parameter holding
        // orderId.
        if (!actualUrl.contains("?")) {
            actualUrl = StringUtils.withSuffix(actualUrl, "?");
        }
        actualUrl = StringUtils.withParam(actualUrl, "ticket", "=").append(orderdata.orderId).toString();

        poller.poll(actualUrl, params, maxRetry, orderdata.interval,
                new PollCallback() {

                    @Override
                    public void onResult(Object result) {
                        // Only a PayResult with status "success" counts as paid; anything else,
                        // null included, becomes onError(-1, "").
                        if (result != null && result instanceof PayResult && "success".equals(((PayResult) result).status)) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else if (listener != null) {
                            listener.onError(-1, "");
                        }
                    }

                    @Override
                    public void onTimeout() {
                        // With ignoreTimeout set, a timeout is dropped and listener hears nothing
                        // for it.
                        if (!ignoreTimeout) {
                            if (listener != null) {
                                listener.onTimeout();
                            }
                        }
                    }


                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onError(errorCode, errorMessage);
                        }
                    }

                }, new TimeoutPolicy() {

                }, successHandler);
    }

    /**
     * Asks for the pay QR code of product pcode shown at pos; the answer (ApiRequest) draws it on
     * target at size and starts polling the order. A request made before is stale from now on.
     */
    public void startPayment(String pos, int size, String pcode, ImageTarget target) {
        requestKey = String.valueOf(SystemClock.elapsedRealtime());
        String base = TextUtils.isEmpty(qrUrl) ? "" : qrUrl;
        ApiRequest<Order> request = new ApiRequest<>();
        // pos and pcode go in unescaped. Example: qrUrl "a/q", pos "home" and pcode null give
        // "a/q?pos=home&code="; a qrUrl already holding ? is joined with &, and an empty qrUrl
        // leaves just the query.
        request.url = base + (base.contains("?") ? "&" : "?") + "pos=" + pos + "&code=" + (pcode == null ? "" : pcode);
        request.params = params;
        request.parser = errorHandler;
        request.signer = successHandler;
        request.listener = new PayResultListener2(this, requestKey, target, size);
        request.start();
    }

    /**
     * Puts signkey, userid when postfix is non-empty, and each query pair with non-empty name and
     * value into a TreeMap, so keys sort and later duplicates win. The pairs are joined as k=v&
     * and hashed with MD5, and the input gets &sign= plus that hex. signkey and userid enter only
     * the hash. Example: "p?b=2&a=1" signs "a=1&b=2&signkey=…" and returns "p?b=2&a=1&sign=" plus
     * 32 hex digits.
     */
    public static String signRequest(String input, String postfix) {
        String str = "";
        String signkey = "YOUR_SIGN_KEY";
        Map<String, String> dataIn = new TreeMap<>();
        dataIn.put("signkey", signkey);
        if (!TextUtils.isEmpty(postfix)) {
            dataIn.put("userid", postfix);
        }
        // Without a ?, only signkey and userid are signed, and &sign= is still appended to the
        // bare input.
        if (input.contains("?")) {
            String data = input.substring(input.indexOf("?") + 1);
            if (!TextUtils.isEmpty(data)) {
                String[] split2 = data.split("&");
                if (split2 != null && split2.length > 0) {
                    for (String s : split2) {
                        String[] split3 = s.split("=");
                        // A pair like a=b=c splits into three parts, and only a=b is kept.
                        if (split3 != null && split3.length >= 2 && !TextUtils.isEmpty(split3[0]) && !TextUtils.isEmpty(split3[1])) {
                            dataIn.put(split3[0], split3[1]);
                        }
                    }
                }
            }
        }

        if (dataIn.isEmpty()) {
            return str;
        }
        StringBuffer sb = new StringBuffer();
        String re = null;
        for (Map.Entry<String, String> entry : dataIn.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        re = sb.substring(0, sb.length() - 1);
        input += ("&" + "sign" + "=");
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] out = digest.digest(re.getBytes("UTF-8"));
            if (out != null) {
                final StringBuilder builder = new StringBuilder(out.length * 2);
                for (byte b : out) {
                    // Two hex digits per byte, high nibble first; & 0xf drops the sign bits a
                    // negative byte carries after the shift.
                    builder.append(HexUtils.HEX_DIGITS[(b >> 4) & 0xf]);
                    builder.append(HexUtils.HEX_DIGITS[b & 0xf]);
                }
                str = builder.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            // Both failures become unchecked; every Java platform must support MD5 and UTF-8.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e1) {
            throw new RuntimeException(e1);
        }
        input += str;
        return input;
    }
}
