package app.core;

import android.content.Context;

/**
 * The API domain settings: whether host selection is on (KEY_SWITCH_HOST_SELECT_V2) and the
 * domain that replaces the API hosts (KEY_DOMAIN_V2).
 */
public class DomainManager {
    public PrefStore preferenceStore;

    public DomainManager(Context context) {
        preferenceStore = new PrefStore(context, "domain_config", 0);
    }
}
