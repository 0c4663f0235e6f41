/*
 * Runs a QR-code login flow and keeps the signed-in user's data in one process-wide instance,
 * which must receive a Context and app id through init before any request. requestQrCode fetches a
 * code for a type, caches it in memory by type and persists its ticket. pollQrLogin then polls
 * with the cached entry for the most recently requested type until the code is scanned, and on
 * success saves the user id, token and login time. verifyLogin and fetchUserInfo call their own
 * endpoints. Every request shares one headers map, which fillCommonParams refreshes with app id,
 * user id and token just before each task starts.
 */
package com.ralredor.login;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.login.model.LoginInfo;
import com.ralredor.login.model.LoginResult;
import com.ralredor.login.model.QrCodeInfo;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    private Context context;
    private static LoginManager instance;
    /**
     * Holds the last QR code fetched for each type, with a null type keyed as the empty string.
     * The map is created on the first successful fetch.
     */
    private Map<String, QrCodeInfo> qrCodeCache;
    /**
     * Holds the type of the latest requestQrCode call. pollQrLogin does nothing while this is
     * still null, so requestQrCode must run first.
     */
    private String ticketType = null;
    private LoginStorage storage;
    /**
     * The map passed to setHeaders is kept, not copied, so fillCommonParams adds its three keys to
     * the caller's own map, and every task receives this same map.
     */
    private Map<String, String> headers;
    /**
     * Only the latest polling task is kept, so stopPolling and a new pollQrLogin can cancel it.
     */
    private PollingTask pollingTask;
    private String appId;

    private LoginManager() {
    }

    /**
     * Creates the single instance on the first call. The second null check inside the lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * fillCommonParams and the success path of fetchUserInfo use storage without a null check, so
     * requests need init to have run first.
     */
    public void init(Context context, String appId) {
        this.context = context;
        storage = new LoginStorage(context);
        this.appId = appId;
    }

    /**
     * 设置公共的头部参数
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * 获取登录二维码
     */
    public void requestQrCode(String url, final String type, final TicketCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            // Remembered with null stored as the empty string, so pollQrLogin can find the cached
            // code under the same key.
            ticketType = type == null ? "" : type;
            // Parameters are appended directly to url, so the caller's url must already end with a
            // separator such as ? or &. The ticket saved for this type and the saved code are sent
            // back, and each is empty when nothing has been stored.
            url += "ticket=" + (storage != null ? storage.getTicket(type) : "") + "&type=" + type + "&code=" + (storage != null ? storage.getCode() : "");
            fillCommonParams();

            new QrCodeTask()
                    .setUrl(url)
                    .setParams(headers)
                    .setCallback(new QrCodeTask.QrCodeCallback() {
                        @Override
                        public void onSuccess(QrCodeInfo qrCodeInfo) {
                            // A reply is usable only when both ticket and QR url are non-empty.
                            // Otherwise the caller gets onFailure, the same as for a failed
                            // request.
                            if (qrCodeInfo != null &&
                                    !TextUtils.isEmpty(qrCodeInfo.getTicket()) &&
                                    !TextUtils.isEmpty(qrCodeInfo.getUrl())) {
                                // 缓存二维码信息
                                if (qrCodeCache == null) {
                                    qrCodeCache = new HashMap<>();
                                }
                                qrCodeCache.put(type == null ? "" : type, qrCodeInfo);

                                // 保存
                                if (storage != null) {
                                    // The ticket is persisted per type so the next requestQrCode
                                    // for that type sends it back.
                                    storage.saveTicket(qrCodeInfo.getTicket(), type);
                                }

                                if (callback != null) {
                                    callback.onSuccess(type, qrCodeInfo.getUrl());
                                }
                            } else {
                                notifyFailure();
                            }
                        }

                        private void notifyFailure() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onFailure() {
                            notifyFailure();
                        }
                    })
                    .start();
        }
    }

    /**
     * 轮询二维码是否已经登录
     */
    public void pollQrLogin(String url, final PollingCallback callback, int timeout) {
        // Polls the QR code cached for the last requested type. If no code was requested, or its
        // fetch failed, the method returns without calling any callback.
        if (ticketType != null) {
            QrCodeInfo qrCodeInfo = null;
            if (qrCodeCache != null) {
                qrCodeInfo = qrCodeCache.get(ticketType);
            }

            if (qrCodeInfo != null) {
                fillCommonParams();
                // Any earlier polling task is cancelled first so only one task runs at a time. A
                // cancelled task reports nothing to its listener.
                stopPolling();

                // Follows the same append rule as requestQrCode: url must end ready for a new
                // parameter.
                url += "ticket=" + qrCodeInfo.getTicket();
                // The code value is saved only after login succeeds, and requestQrCode sends it on
                // the next fetch.
                final String code = qrCodeInfo.getCode();
                pollingTask = new PollingTask()
                        .setUrl(url)
                        .setParams(headers)
                        .setTimeout(timeout)
                        .setInterval(qrCodeInfo.getPollingTime())
                        .setListener(new PollingTask.PollingListener() {

                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                if (storage != null) {
                                    storage.saveUserId(loginInfo.getUserId());
                                    storage.saveAuthorization(loginInfo.getAuthorization());
                                    storage.saveFirstLoginTime(loginInfo.getLoginTime());
                                    storage.saveCode(code);
                                }
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }

                            // Expiry reaches the caller as onFailure, and a poll that timed out or
                            // failed reaches it as onCancel.
                            @Override
                            public void onExpired() {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }
                        });

                pollingTask.start();
            }
        }
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        if (pollingTask != null) {
            pollingTask.cancel();
        }
    }

    /**
     * 请求接口并清除本地保存的登录信息
     */
    public void verifyLogin(String url, final VerifyCallback callback) {
        // Both outcomes clear the saved login data, keeping only code, so the local session ends
        // whether or not the server call succeeds.
        if (!TextUtils.isEmpty(url)) {
            fillCommonParams();

            new VerifyTask()
                    .setUrl(url)
                    .setParams(headers)
                    .setCallback(new VerifyCallback() {
                        @Override
                        public void onSuccess() {
                            if (storage != null) {
                                storage.clear();
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (storage != null) {
                                storage.clear();
                            }
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * 拉取用户最新的信息
     */
    public void fetchUserInfo(String url, final UserInfoCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            fillCommonParams();

            new UserInfoTask()
                    .setUrl(url)
                    .setParams(headers)
                    .setCallback(new UserInfoCallback() {
                        @Override
                        public void onSuccess(LoginResult result) {
                            // Reached only when the response carried a user id. The profile fields
                            // are saved here so the getters below can read them.
                            storage.saveUserInfo(result);
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(int errCode) {
                            // A server error code, meaning a response without a user id, clears
                            // the saved login data. A failed request goes to onFailure and leaves
                            // storage unchanged.
                            if (storage != null) {
                                storage.clear();
                            }
                            if (callback != null) {
                                callback.onError(errCode);
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * 获取保存的用户ID
     */
    public String getUserId() {
        return storage != null ? storage.getUserId() : "";
    }

    /**
     * 获取保存的token
     */
    public String getAuthorization() {
        return storage != null ? storage.getAuthorization() : "";
    }

    public String getNickname() {
        return storage != null ? storage.getNickname() : "";
    }

    public String getHeadImgUrl() {
        return storage != null ? storage.getHeadImgUrl() : "";
    }

    /**
     * Before init these getters return -1 for product and times, 1 for day counts, and empty
     * strings or false, the same defaults LoginStorage uses for missing keys.
     */
    public int getActiveProduct() {
        return storage != null ? storage.getActiveProduct() : -1;
    }

    public int getLoginDays() {
        return storage != null ? storage.getLoginDays() : 1;
    }

    public int getContinuousLoginDays() {
        return storage != null ? storage.getContinuousLoginDays() : 1;
    }

    public long getFirstLoginTime() {
        return storage != null ? storage.getFirstLoginTime() : -1L;
    }

    public boolean isInvited() {
        return storage != null ? storage.isInvited() : false;
    }

    public long getEquityTime() {
        return storage != null ? storage.getEquityTime() : -1L;
    }

    /**
     * Logged in means only that a non-empty user id is saved. The token is not checked.
     */
    public boolean isLoggedIn() {
        return storage != null && !TextUtils.isEmpty(storage.getUserId());
    }

    private void fillCommonParams() {
        // Created on first use when setHeaders was never called.
        if (headers == null) {
            headers = new HashMap<>();
        }

        // These values are overwritten on each call, so every request carries the current user id
        // and token, both of which are empty after clear.
        headers.put("appid", appId);
        headers.put("userid", storage.getUserId());
        headers.put("authorization", storage.getAuthorization());
    }
}
