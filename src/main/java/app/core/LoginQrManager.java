/*
 * Drives a QR-code login in two steps through one shared Poller. requestLoginQr sends a request
 * carrying the stored ticket and scan type. On a usable reply it keeps the returned AdRule in
 * qrInfo, saves its ticket and scan type, and hands the QR url to the caller. startQrPolling then
 * polls with qrInfo's ticket, scan type and interval, and updates the presenter's
 * ExclusiveLoginView on success or timeout. startQrPolling does nothing until requestLoginQr has
 * succeeded on the shared instance.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralredor.tvcore.R;

import java.util.Map;

public class LoginQrManager {
    /**
     * Created once by getInstance; the context passed on that first call is the one kept.
     */
    public static LoginQrManager instance;
    public Context context;
    public Poller poller;
    public UserPrefs prefs;
    public AdRule qrInfo;
    public QrCodePresenter presenter;

    /**
     * context is null for any new object, so the guard passes and prefs and poller are built from
     * the given context.
     */
    public LoginQrManager(Context context) {
        if (this.context == null) {
            this.context = context;
            this.prefs = new UserPrefs(context);
            this.poller = new Poller<>(context, new LoginPollHandler(this));
        }
    }

    /**
     * Double-checked creation: the outer check avoids locking once the instance exists, and the
     * inner check stops two threads from both creating one. Later calls ignore their context
     * argument.
     */
    public static LoginQrManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginQrManager.class) {
                if (instance == null) {
                    instance = new LoginQrManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Asks the poller to cancel its current work, and does nothing when there is no poller.
     */
    public void cancelPolling() {
        Poller poller = this.poller;
        if (poller != null) {
            poller.cancel();
        }
    }

    /**
     * Returns without calling either callback when url is empty or there is no poller.
     */
    public void requestLoginQr(String url, final QrCallback qrCallback, Map<String, String> map) {
        if (!TextUtils.isEmpty(url) && this.poller != null) {
            String defaultTicket = "";
            // Uses the ticket stored for type "exclusive", or empty when there are no prefs.
            String ticket = this.prefs != null ? this.prefs.getTicket("exclusive") : defaultTicket;
            if (!url.contains("?")) {
                url = StringUtils.concat(url, "?");
            }
            String type = "exclusive";
            StringBuilder urlBuilder = StringUtils.joinBuilder(url, "ticket", "=", ticket, "&type=").append(type);
            urlBuilder.append("&");
            urlBuilder.append("scanType");
            urlBuilder.append("=");
            SharedPreferences preferences = this.prefs.prefs;
            // The scanType value is the one saved under "scan_type_exclusive" by an earlier
            // successful reply, or empty.
            urlBuilder.append(preferences != null ? preferences.getString("scan_type_" + type, "") : "");
            this.poller.request(urlBuilder.toString(), map, new QrRequestCallback() {
                @Override
                public void onResult(AdRule adRule) {
                    // A reply counts as usable only with both a ticket and a QR url; anything less
                    // is reported through onQrFailed, the same as a request error.
                    if (adRule == null || TextUtils.isEmpty(adRule.ticket) || TextUtils.isEmpty(adRule.qrUrl)) {
                        QrCallback callback = qrCallback;
                        if (callback != null) {
                            callback.onQrFailed();
                        }
                        return;
                    }
                    // Storing qrInfo is what lets startQrPolling run. The ticket and scan type are
                    // saved so the next request sends them back.
                    LoginQrManager.this.qrInfo = adRule;
                    if (LoginQrManager.this.prefs != null) {
                        LoginQrManager.this.prefs.saveTicket(adRule.ticket, "exclusive");
                        UserPrefs userPrefs = LoginQrManager.this.prefs;
                        String scanType = adRule.scanType;
                        String type = "exclusive";
                        if (userPrefs.editor != null) {
                            userPrefs.editor.putString("scan_type_" + type, scanType).apply();
                        }
                    }
                    QrCallback callback = qrCallback;
                    if (callback != null) {
                        // The third argument is always null from this path.
                        callback.onQrReady("exclusive", adRule.qrUrl, null);
                    }
                }

                @Override
                public void onError() {
                    QrCallback callback = qrCallback;
                    if (callback != null) {
                        callback.onQrFailed();
                    }
                }
            });
        }
    }

    /**
     * Needs a poller, a non-empty url, a positive pollCount and a prior successful requestLoginQr;
     * otherwise it returns without calling back.
     */
    public void startQrPolling(String url, final QrInvalidListener callback, int pollCount, Map<String, String> map) {
        String pollUrl = url;
        if (this.poller != null && !TextUtils.isEmpty(url) && pollCount > 0) {
            if (this.qrInfo != null) {
                // Cancels whatever the poller is doing before this poll is started.
                cancelPolling();
                // A url that already holds "?" gets the ticket appended through concatBuilder.
                // Otherwise "?ticket=" is added, e.g. "/poll" with ticket T and scan type S ends
                // as "/poll?ticket=T&scanType=S".
                if (pollUrl.contains("?")) {
                    StringBuilder ticketBuilder = StringUtils.concatBuilder(pollUrl, "ticket", "=");
                    ticketBuilder.append(this.qrInfo.ticket);
                    pollUrl = ticketBuilder.toString();
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(pollUrl);
                    builder.append("?");
                    builder.append("ticket");
                    builder.append("=");
                    builder.append(this.qrInfo.ticket);
                    pollUrl = builder.toString();
                }
                StringBuilder fullUrl = new StringBuilder();
                fullUrl.append(pollUrl);
                fullUrl.append("&");
                fullUrl.append("scanType");
                fullUrl.append("=");
                // A missing scan type becomes an empty value; appending a null String would add
                // the text "null".
                fullUrl.append(TextUtils.isEmpty(this.qrInfo.scanType) ? "" : this.qrInfo.scanType);
                this.poller.poll(fullUrl.toString(), map, pollCount, this.qrInfo.pollInterval, new PollCallback() {
                    @Override
                    public void onResult(Object result) {
                        // Anything other than a LoginResult, including null, is treated as an
                        // invalid QR.
                        if (result == null || !(result instanceof LoginResult)) {
                            QrInvalidListener listener = callback;
                            if (listener != null) {
                                listener.onInvalid();
                            }
                            return;
                        }
                        LoginResult loginResult = (LoginResult) result;
                        if (LoginQrManager.this.prefs != null) {
                            LoginQrManager.this.prefs.getTicket(loginResult.token);
                        }
                        QrCodePresenter outer = LoginQrManager.this.presenter;
                        if (outer != null) {
                            Log.d("ExclusivePresenter", "login success");
                            // The view is taken to be an ExclusiveLoginView. On success the QR is
                            // hidden and replaced by the success icon and tip.
                            Marker8 view = outer.presenterView;
                            if (view != null) {
                                ExclusiveLoginView exclusiveLoginView = (ExclusiveLoginView) view;
                                exclusiveLoginView.hideQr();
                                exclusiveLoginView.loginStateIcon.setImageResource(R.drawable.ic_success);
                                exclusiveLoginView.loginStateTip.setText(R.string.login_ad_success);
                                exclusiveLoginView.loginStateLayout.setVisibility(View.VISIBLE);
                            }
                            // Posts message 2 to the presenter's uiHandler after 2000 ms, whether
                            // or not a view exists.
                            outer.uiHandler.sendEmptyMessageDelayed(2, 2000);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Poll errors and invalid results both end in onInvalid, while the timeout
                        // path below updates the view directly and never calls the listener.
                        QrInvalidListener listener = callback;
                        if (listener != null) {
                            listener.onInvalid();
                        }
                    }

                    @Override
                    public void onTimeout() {
                        QrCodePresenter outer = LoginQrManager.this.presenter;
                        if (outer != null) {
                            Log.d("ExclusivePresenter", "login time out");
                            Marker8 view = outer.presenterView;
                            if (view != null) {
                                ExclusiveLoginView exclusiveLoginView = (ExclusiveLoginView) view;
                                exclusiveLoginView.hideQr();
                                exclusiveLoginView.loginStateIcon.setImageResource(R.drawable.ic_fail);
                                exclusiveLoginView.loginStateTip.setText(R.string.qr_ad_invalid);
                                exclusiveLoginView.loginStateLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }
}
