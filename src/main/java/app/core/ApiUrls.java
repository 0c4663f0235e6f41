/*
 * Builds the request URLs for the app's API endpoints from each endpoint's default host and path,
 * letting stored preferences replace the host and, when enabled, a selected domain replace it
 * again. The static block creates the shared instance, and init must run before resolveUrl can
 * read preferences; until then resolveUrl returns the endpoint's default host plus path. init also
 * wipes all stored settings when the stored config path differs from the current one, then creates
 * the DomainManager that resolveUrl consults. The other methods add query parameters, such as a
 * server-time "ts", to resolveUrl's result.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.net.URL;

import okhttp3.Request;

public class ApiUrls {

    /**
     * Created once in the static block, so getInstance never returns null, but its prefs stay null
     * until init is called.
     */
    public static ApiUrls instance;

    static {
        CommonUtils.prepare("");
        CommonUtils.prepare("");
        instance = new ApiUrls();
    }

    public Context context;
    public SharedPreferences prefs;
    /**
     * Stays null until init; resolveUrl then skips the domain swap.
     */
    public DomainManager hostSelector = null;

    public static ApiUrls getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("api.prefs", Context.MODE_PRIVATE);
        String os_node = prefs.getString("api_config_path", "");

        // A changed config path invalidates every stored API setting
        if (!"/api/v24/apiConfig".equals(os_node)) {
            // The clear wipes every stored host override; writing the current path afterwards lets
            // the next init find a match and keep settings.
            prefs.edit().clear().apply();
            prefs.edit().putString("api_config_path", "/api/v24/apiConfig").apply();
        }
        hostSelector = new DomainManager(context);
    }

    public String channelsUrl() {
        return resolveUrl(ApiEndpoint.API_CHANNELS) + "?ts=" + AppConfigManager.instance.getServerTimeMillis();
    }

    /**
     * Skips resolveUrl and builds the URL from the stored "back_ip" host and a fixed path, using a
     * built-in host when nothing is stored.
     */
    public String channelsUrlWithBackIp() {
        String host = BackupHostConfig.getInstance().store.preferences.getString("back_ip", "");
        if (TextUtils.isEmpty(host)) {
            host = "dcdn.tvportal.example";
        }
        return "http://" + host + "/api/v6/channels" + "?ts=" + AppConfigManager.instance.getServerTimeMillis();
    }

    public Request buildAdConfigRequest(String spread) {
        Request.Builder rb = new Request.Builder();
        // The caller's spread string goes straight after the resolved URL and is followed by
        // "&ts=", so it must start the query itself, e.g. "?id=3" gives "...?id=3&ts=...".
        rb.url(resolveUrl(ApiEndpoint.API_AD_CONFIG) + spread + "&ts=" + AppConfigManager.instance.getServerTimeMillis());
        rb.tag("adConfig");
        rb.get();
        return rb.build();
    }



    public String exitPromptConfigUrl() {
        return resolveUrl(ApiEndpoint.API_EXIT_PROMPT_CONFIG);
    }

    public String exclusiveUrl() {
        return resolveUrl(ApiEndpoint.API_EXCLUSIVE);
    }

    public String switchConfigUrl() {
        return resolveUrl(ApiEndpoint.API_SWITCH_CONFIG);
    }

    public String wxQrcodeUrl(String productId){

        if (TextUtils.isEmpty(productId)) {
            return resolveUrl(ApiEndpoint.API_WX_QRCODE);
        }else {
            // The piece "platform=<id>&" is appended with no separator of its own; for id "a1" the
            // URL gains "platform=a1&".
            return resolveUrl(ApiEndpoint.API_WX_QRCODE) + "platform=" + productId + "&";
        }
    }

    public final String resolveUrl(ApiEndpoint a) {
        if (a == null) {
            return "";
        }

        String default2 = a.host + a.path;

        if (prefs == null) {
            return default2;
        } else {
            // The stored host is keyed by the endpoint's action; with no stored value the
            // endpoint's default host is used.
            String result = prefs.getString(a.action, a.host) + a.path;

            if ((a == ApiEndpoint.WEB_SOCKET || a == ApiEndpoint.WEB_NEW_SOCKET) && !result.startsWith("ws://")) {
                return default2;
            } else {
                if (!URLUtil.isNetworkUrl(result) && !result.startsWith("ws://")) {
                    return default2;
                }
                DomainManager selector = hostSelector;
                if (selector != null) {
                    try {
                        PrefStore settings = selector.preferenceStore;
                        // The domain swap needs the switch flag on and a non-empty stored domain;
                        // any exception in this block, such as a malformed URL, leaves result
                        // unchanged.
                        if ((settings == null ? true : settings.preferences.getBoolean("KEY_SWITCH_HOST_SELECT_V2", false))
                                && !TextUtils.isEmpty(selector.preferenceStore.preferences.getString("KEY_DOMAIN_V2", ""))) {
                            String host = new URL(result).getHost();
                            String domain = selector.preferenceStore.preferences.getString("KEY_DOMAIN_V2", "");
                            if (!domain.contains("tvportal.example")) {
                                if (result.startsWith("http://cdn.") && !TextUtils.isDigitsOnly(domain.substring(0, 1))) {
                                    result = result.replace(host, domain);
                                    result = result.replace(result.split("[.]")[0], "http://cdn");
                                } else {
                                    result = result.replace(host, domain);
                                }
                            }
                        }
                    } catch (Throwable e) {
                    }
                }

                return result;
            }
        }
    }


    public String infoUrl( String spreadUrl) {
        return resolveUrl(ApiEndpoint.API_INFO) + "?info=" + spreadUrl;
    }


    /**
     * Returns the stored int "type_" plus the endpoint's action, and 1 when nothing is stored or
     * init has not run.
     */
    public final int getRequestMode(ApiEndpoint api) {
        return prefs == null ? 1 : prefs.getInt("type_" + api.action, 1);
    }
}
