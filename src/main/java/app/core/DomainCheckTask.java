/*
 * Probes a comma-separated list of fallback domains held in preferences, in stored order, through
 * the manager's availability check. It stops at the first domain that answers. That domain is
 * reported to tracking, and it is written as the current domain only when the replace switch
 * preference is on. If the store is missing or the list is empty, the task returns without
 * checking anything.
 */
package app.core;

import android.text.TextUtils;

import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONObject;

public class DomainCheckTask implements Runnable {

    public final DomainManager manager;

    public DomainCheckTask(DomainManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String[] domainsArr = null;
        if (this.manager.preferenceStore != null) {
            String domainListStr = this.manager.preferenceStore.preferences.getString("KEY_BAK_DSJ_LIST", "");
            // A value with no comma is skipped entirely, so a list holding a single domain is
            // never checked.
            if (!TextUtils.isEmpty(domainListStr) && domainListStr.contains(",")) {
                String[] domains = domainListStr.split(",");
                if (domains != null && domains.length > 0) {
                    domainsArr = domains;
                }
            }
        }

        if (domainsArr == null) {
            return;
        }

        // Any exception from one domain's check is swallowed, and the loop moves on to the next
        // domain.
        for (String domain : domainsArr) {
            try {
                boolean isAvailable = this.manager.checkDomain(domain);
                if (isAvailable) {
                    try {
                        if (!TextUtils.isEmpty(domain)) {
                            JSONObject object = new JSONObject();
                            object.put("domain", domain);
                            TeaTracker.track("action_domain_avaiable_v2", object);
                        }
                    } catch (Throwable ignored) {
                    }
                    if (manager.preferenceStore.preferences.getBoolean("KEY_SWITCH_REPLACE_DEFAULT", false)) {
                        this.manager.preferenceStore.editor.putString("KEY_DOMAIN_V2", domain).apply();
                    }
                    // Only the first available domain is used; the domains after it are never
                    // probed.
                    break;
                }
            } catch (Throwable ignored) {
            }
        }

    }
}
