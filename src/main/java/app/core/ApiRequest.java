/*
 * Runs a possibly signed GET request in the background and checks the errCode in the JSON reply.
 * On completion it hands a parsed order to a payment listener, which swaps the QR bitmap, stores
 * the order and device id, starts polling and reports success. doInBackground fills errorCode and
 * errorMessage, and onPostExecute reads them when the result is null, so the two methods share
 * these fields and must run in that order. The retried flag allows the errCode 101 path to repeat
 * the whole request only once.
 */
package app.core;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public class ApiRequest<T> extends BaseTask2<T> {
    public ResultListener2 listener;
    public Map<String, String> params;
    public BaseParser<T> parser;
    public ParamSigner signer;
    public String url;
    /**
     * Set before the recursive retry, so a second 101 reply falls through to normal handling
     * instead of recursing again.
     */
    public boolean retried = false;
    /**
     * Stays -1 when the request ends before any errCode is read (empty url, empty response or an
     * exception), so the failure callback then gets -1 and a null message.
     */
    public int errorCode = -1;
    public String errorMessage = null;

    public interface ResultListener2<T> {
    }

    @Override // app.core.BaseTask2
    public T doInBackground() {
        // An empty url returns null without any network call, and onPostExecute then reports
        // failure with the default code.
        if (TextUtils.isEmpty(this.url)) {
            return null;
        }
        try {
            String requestUrl = this.url;
            ParamSigner handler = this.signer;
            if (handler != null) {
                // The signer may rewrite the URL from the params, and the same params are still
                // passed to httpGet.
                requestUrl = handler.sign(requestUrl, this.params);
            }
            String response = HttpUtils.httpGet(requestUrl, this.params);
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            JSONObject json = new JSONObject(response);
            // getInt throws when errCode is missing or not numeric, and the catch below turns that
            // into a null result.
            int i = json.getInt("errCode");
            // Example: a first reply of 101 sets retried and repeats the call. A second 101 is
            // stored as errorCode, its msg is read and null is returned.
            if (i == 101 && !this.retried) {
                this.retried = true;
                return doInBackground();
            }
            this.errorCode = i;
            // Only errCode 0 reaches the parser, which gets the raw response text rather than the
            // parsed JSONObject.
            if (i == 0) {
                return this.parser.parse(response);
            }
            // If msg is missing, getString throws and the catch returns null. errorCode is already
            // set, but errorMessage stays null.
            this.errorMessage = json.getString("msg");
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override // app.core.BaseTask2
    public void onPostExecute(T t) {
        // A null result means failure, reported with the code and message stored by
        // doInBackground.
        if (t == null) {
            if (this.listener != null) {
                ((PayResultListener2) this.listener).onFailure(this.errorCode, this.errorMessage);
                return;
            }
            return;
        }
        if (this.listener != null) {
            PayResultListener2 payResultListener2 = (PayResultListener2) this.listener;
            if (payResultListener2 == null) {
                throw null;
            }
            // A result that is not null but is not an Order is reported as failure -1 with an
            // empty message.
            if (!(t instanceof Order)) {
                payResultListener2.onFailure(-1, "");
                return;
            }
            Order order = (Order) t;
            // Both qrContent and token must be non-empty; otherwise the listener gets failure -1
            // with an empty message.
            if (!TextUtils.isEmpty(order.qrContent) && !TextUtils.isEmpty(order.token)) {
                // When the listener's requestKey differs from the manager's current one, the reply
                // is ignored: neither success nor failure is reported.
                if (payResultListener2.requestKey.equals(payResultListener2.manager.requestKey)) {
                    PaymentManager paymentManager = payResultListener2.manager;
                    // The old bitmap is kept so it can be recycled after its replacement has been
                    // stored.
                    Bitmap bitmap = paymentManager.qrCode;
                    PayManager.PayDialogListener dialogListener = (PayManager.PayDialogListener) paymentManager.listener;
                    if (dialogListener == null) {
                        throw null;
                    }
                    Bitmap newQrCode;
                    if (!TextUtils.isEmpty(order.qrContent)) {
                        try {
                            // If QR creation throws, the dialog's owner gets its failed QR status
                            // and the manager's bitmap becomes null. The rest of the flow still
                            // runs.
                            newQrCode = QRUtils.createQrBitmap(order.qrContent, payResultListener2.qrSize, 0);
                        } catch (Exception e) {
                            PayManager outer = dialogListener.outer;
                            outer.qrStatus = outer.qrFailedStatus;
                            newQrCode = null;
                        }
                    } else {
                        newQrCode = null;
                    }
                    paymentManager.qrCode = newQrCode;
                    if (payResultListener2.manager == null) {
                        throw null;
                    }
                    // Recycling happens only after the manager holds the new bitmap or null, so
                    // the manager is not left holding the recycled one.
                    if (bitmap != null) {
                        try {
                            bitmap.recycle();
                        } catch (Exception e) {
                        }
                    }
                    // Shows whatever the manager now holds, which may be null if QR creation
                    // failed.
                    ImageTarget imageTarget = payResultListener2.imageTarget;
                    if (imageTarget != null) {
                        Bitmap currentQrCode = payResultListener2.manager.qrCode;
                        ((PayManager.QrImageTarget) imageTarget).outer.qrImage.setImageBitmap(currentQrCode);
                    }
                    PaymentManager manager = payResultListener2.manager;
                    // The order is stored before polling because startPolling is given
                    // current.order read back from the manager.
                    manager.order = order;
                    PayInfoStore payInfoStore = manager.store;
                    if (payInfoStore != null) {
                        String str = order.deviceId;
                        SharedPreferences.Editor editor = payInfoStore.editor;
                        if (editor != null) {
                            // The device id is saved through the shared-preferences editor with
                            // apply, which writes asynchronously.
                            editor.putString("deviceId", str).apply();
                        }
                    }
                    PaymentManager current = payResultListener2.manager;
                    // Polling starts only when a poller exists and the manager has a non-empty
                    // url.
                    if (current.poller != null && !TextUtils.isEmpty(current.url)) {
                        Order pending = current.order;
                        if (pending != null) {
                            current.startPolling(pending.timeout, pending, false);
                        }
                    }
                    PayCallback payCallback = payResultListener2.manager.listener;
                    if (payCallback != null) {
                        PayManager.PayDialogListener payDialogListener = (PayManager.PayDialogListener) payCallback;
                        Logger2.info("PayManager", "onQrSuccess");
                        // The paying flag and the cached device id are set before the dialog's
                        // callback is invoked.
                        payDialogListener.outer.paying = true;
                        payDialogListener.outer.deviceIdCache = payDialogListener.deviceId;
                        PayManager.QrCallback callback = payDialogListener.callback;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }
                return;
            }
            payResultListener2.onFailure(-1, "");
        }
    }
}
