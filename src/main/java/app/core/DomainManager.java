package app.core;

import android.content.Context;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The API domain settings: whether host selection is on (KEY_SWITCH_HOST_SELECT_V2) and the
 * domain that replaces the API hosts (KEY_DOMAIN_V2).
 */
public class DomainManager {
    public PrefStore preferenceStore;

    public DomainManager(Context context) {
        preferenceStore = new PrefStore(context, "domain_config", 0);
    }

    /**
     * Keeps the "domain_check" part of the remote config: the backup domains ("bak_list", comma
     * separated), whether host selection is on ("host_select") and whether a working backup
     * replaces the current domain ("replace_default"); then probes the backups off the main
     * thread. A null config changes nothing.
     */
    public void update(JSONObject config) {
        if (config == null) {
            return;
        }
        preferenceStore.editor.putString("KEY_BAK_DSJ_LIST", config.optString("bak_list", ""))
                .putBoolean("KEY_SWITCH_HOST_SELECT_V2", config.optBoolean("host_select", false))
                .putBoolean("KEY_SWITCH_REPLACE_DEFAULT", config.optBoolean("replace_default", false))
                .apply();
        new Thread(new DomainCheckTask(this)).start();
    }

    /**
     * A domain is available when its host answers an HTTP request within 3 seconds with a status
     * below 500.
     */
    public boolean checkDomain(String domain) {
        HttpURLConnection connection = null;
        try {
            String url = domain.startsWith("http://") || domain.startsWith("https://") ? domain : "http://" + domain;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            return code > 0 && code < 500;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
