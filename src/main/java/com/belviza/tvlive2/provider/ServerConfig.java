package com.belviza.tvlive2.provider;

import android.net.Uri;
import android.text.TextUtils;

import app.core.ApiEndpoint;
import app.core.ApiUrls;

/**
 * The server the documents come from: the host of the app's document requests (a backup host
 * when the app switched to one).
 */
public class ServerConfig {

    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        ApiEndpoint endpoint = ApiEndpoint.API_SWITCH_CONFIG;
        String url = ApiUrls.instance == null ? null : ApiUrls.instance.resolveUrl(endpoint);
        if (TextUtils.isEmpty(url)) {
            return endpoint.host;
        }
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /**
     * The version of the document at the address that is known here: none ("") — the server
     * answers with the whole document.
     */
    public String getVersion(String url) {
        return "";
    }
}
