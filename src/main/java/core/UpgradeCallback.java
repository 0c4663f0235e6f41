package core;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

/**
 * The answer of an update check.
 */
public interface UpgradeCallback {
    void onUpdateAvailable(AppUpdateInfo info);

    void onFailed(String reason);
}
