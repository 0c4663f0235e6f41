/*
 * Runs an exclusive-type scan login in two steps over one poller. fetchTicket sends the stored
 * ticket and scan type; a reply with both a ticket and a URL is kept in urlInfo, saved to storage,
 * and its URL is passed to the listener. pollLogin then needs that urlInfo: it polls a second URL
 * carrying the same ticket and scan type, saves the equity time on success and shows the outcome
 * in the login dialog.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.R;

import com.ralredor.tvqrpolling.entity.UrlInfo;

import java.util.Map;

public class ExclusiveAuthManager {

    public Context context;
    public ExclusivePoller poller;
    public UserInfoStore storage;
    public UrlInfo urlInfo;

    public static ExclusiveAuthManager instance;

    public ExclusiveAuthManager(Context context) {
        if (this.context == null) {
            this.context = context;
            this.storage = new UserInfoStore(context);
            this.poller = new ExclusivePoller<>(context, new ExclusiveTicketCallback(this));
        }
    }

    /**
     * Example: with stored ticket T and scan type S, "p" becomes
     * "p?ticket=T&type=exclusive&scanType=S", while "p?a=1" gets "&" before the ticket and "p?" or
     * "p?a=1&" get no extra separator.
     */
    public void fetchTicket(String url, final SceListener listener, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || poller == null) {
            return;
        }
        String ticket = storage != null ? storage.getTicket("exclusive")
                : "";
        if (!url.contains("?")) {
            url += "?";
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            url += "&";
        }
        url = url + "ticket" + "=" + ticket + "&type="
                + "exclusive";
        url = url + "&" + "scanType" + "=" + storage.getScanType(
                "exclusive");

        // onStart and any reply lacking a ticket or URL both call onReady; only a complete reply
        // is kept in urlInfo, saved and passed to onEvent.
        poller.requestTicket(url, params, new UrlInfoCallback() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onReady();
                }
            }

            @Override
            public void onUrlInfo(UrlInfo urlInfo) {
                if (!TextUtils.isEmpty(urlInfo.getTicket()) && !TextUtils
                        .isEmpty(urlInfo.getUrl())) {
                    ExclusiveAuthManager.this.urlInfo = urlInfo;
                    if (storage != null) {
                        storage.saveTicket(urlInfo.getTicket(), "exclusive");
                        storage.saveScanType(urlInfo.getScanType(), "exclusive");
                    }
                    if (listener != null) {
                        listener.onEvent("exclusive", urlInfo.getUrl(),
                                urlInfo.getExtra());
                    }
                } else {
                    if (listener != null) {
                        listener.onReady();
                    }
                }
            }
        });
    }

    /**
     * 轮询专属登录结果并保存权益时间。
     */
    public void pollLogin(String ticketInfoUrl, final ConfigMarker2 marker, int timesLimit,
            Map<String, String> params) {
        // Nothing happens without a poller, a URL, a positive attempt limit, and urlInfo from an
        // earlier successful fetchTicket.
        if (poller == null || TextUtils.isEmpty(ticketInfoUrl) || timesLimit <= 0) {
            return;
        }

        if (urlInfo == null) {
            return;
        }

        stopPolling();
        // Example: ticket T gives "p?ticket=T" for "p" or "p?", and "p?a=1&ticket=T" for "p?a=1";
        // the scan type, or an empty value, always follows as "&scanType=".
        String ticketUrl = ticketInfoUrl.contains("?") ?
                ticketInfoUrl + (ticketInfoUrl.endsWith("?") || ticketInfoUrl.endsWith("&") ? "" : "&")
                        + "ticket" + "=" + urlInfo.getTicket() :
                ticketInfoUrl + "?" + "ticket" + "=" + urlInfo.getTicket();
        /**
         * 追加扫码类型，需要区分扫码登录类型。
         */
        final String scanType = urlInfo.getScanType();
        ticketUrl = ticketUrl + "&" + "scanType" + "=" + (
                TextUtils.isEmpty(scanType) ? "" : scanType);
        // The attempt limit comes from the caller and the interval from the fetched urlInfo.
        poller.startPolling(ticketUrl, params, timesLimit, urlInfo.getPollingTime(), new RequestCallback() {

            @Override
            public void onSuccess(Object data) {
                LogBridge.getInstance().log("saveExclusiveSuccess");
                // Only a LongHolder counts as success: its value is saved as the equity time, the
                // dialog shows the success icon and text, and the controller's handler gets
                // message 2 after two seconds. marker must be a
                // LoginController.ExclusivePollCallback, because it is cast unchecked; other data
                // goes to its onFailed.
                if (data != null && data instanceof LongHolder) {
                    LongHolder holder = (LongHolder) data;
                    if (storage != null) {
                        LogBridge.getInstance()
                                .log(".saveExclusiveEquityTime:" + holder.value);
                        storage.saveEquityTime(holder.value);
                    }
                    if (marker != null) {
                        LoginController.ExclusivePollCallback pollCallback =
                                (LoginController.ExclusivePollCallback) marker;
                        LoginView view = pollCallback.controller.view;
                        if (view != null) {
                            LoginDialog dialog = (LoginDialog) view;
                            dialog.clearContent();
                            dialog.resultIcon.setImageResource(R.drawable.ic_success);
                            dialog.resultText.setText(R.string.login_ad_success);
                            dialog.resultLayout.setVisibility(0);
                        }
                        pollCallback.controller.handler.sendEmptyMessageDelayed(2, 2000L);
                    }
                } else {
                    if (marker != null) {
                        ((LoginController.ExclusivePollCallback) marker).onFailed(scanType);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // An error reports failure with the scan type captured when polling began.
                if (marker != null) {
                    ((LoginController.ExclusivePollCallback) marker).onFailed(scanType);
                }
            }

            @Override
            public void onTimeout() {
                if (marker != null) {
                    LoginController.ExclusivePollCallback pollCallback =
                            (LoginController.ExclusivePollCallback) marker;
                    // For the "workwx" scan type, a timeout also resets the controller and blanks
                    // the stored exclusive ticket, so the next fetchTicket sends an empty one;
                    // every type then sees the fail icon and the qr_ad_invalid text.
                    if (!TextUtils.isEmpty(scanType) && "workwx".equals(scanType)) {
                        Utils.resetLoginController(pollCallback.controller);
                        ExclusiveAuthManager authManager = pollCallback.controller.authManager;
                        if (authManager != null) {
                            UserInfoStore store = authManager.storage;
                            if (store != null) {
                                store.saveTicket("", "exclusive");
                            }
                        }
                    }
                    LoginView view = pollCallback.controller.view;
                    if (view != null) {
                        LoginDialog dialog = (LoginDialog) view;
                        dialog.clearContent();
                        dialog.resultIcon.setImageResource(R.drawable.ic_fail);
                        dialog.resultText.setText(R.string.qr_ad_invalid);
                        dialog.resultLayout.setVisibility(0);
                    }
                }
            }
        });
    }

    /**
     * 停止轮询进程
     */
    public void stopPolling() {
        if (poller != null) {
            poller.stop();
        }
    }
}
