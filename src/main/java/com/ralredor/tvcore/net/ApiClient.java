package com.ralredor.tvcore.net;

import app.core.ApiEndpoint;
import app.core.ApiUrls;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The urls and requests of the server APIs that tvcore asks, from the app's API settings
 * (ApiUrls).
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    /** The app update check. */
    public String getUpdateUrl() {
        return ApiUrls.instance.resolveUrl(ApiEndpoint.API_APK_UPDATE);
    }

    /** The hot programme list; it ends with "?", ready for its query. */
    public String getApiUrl() {
        return ApiUrls.instance.resolveUrl(ApiEndpoint.API_HOT_CHANNEL);
    }

    /** The login QR ticket; it ends with "?", ready for its query. */
    public String getQrTicketApi() {
        return ApiUrls.instance.resolveUrl(ApiEndpoint.API_MOBILE_QRCODE);
    }

    /** Polled until the login QR code is scanned; it ends with "?". */
    public String getQrLoginApi() {
        return ApiUrls.instance.resolveUrl(ApiEndpoint.API_MOBILE_LOGIN);
    }

    /** The signed-in user's profile. */
    public String getUserInfoApi() {
        return ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_USER_INFO);
    }

    /** Ends the login on the server (the local login data is cleared after it). */
    public String getVerifyApi() {
        return ApiUrls.instance.resolveUrl(ApiEndpoint.API_LOGINOUT_INFO);
    }

    /** Asks for a config document; the body names it ({"document": ...}). */
    public Request queryDocument(RequestBody body) {
        return new Request.Builder()
                .url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_MEMBER_DOC_CONFIG))
                .tag(ApiEndpoint.API_MEMBER_DOC_CONFIG.action)
                .post(body)
                .build();
    }
}
