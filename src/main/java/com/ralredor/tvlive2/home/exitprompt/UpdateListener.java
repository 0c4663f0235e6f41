/*
 * Callbacks for an app update check: info received, cancelled or dismissed.
 */
package com.ralredor.tvlive2.home.exitprompt;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

public interface UpdateListener {
    void onUpdateInfo(AppUpdateInfo info);
    void onUpdateCancelled();
    void onUpdateDismissed();
}
