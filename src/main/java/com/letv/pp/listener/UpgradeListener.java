package com.letv.pp.listener;

/**
 * Told how the upgrade of the CDE library goes: the download's progress in percent, then whether
 * it succeeded (or nothing was to upgrade) and the new version.
 */
public interface UpgradeListener {
    void onProgress(int progress);

    void onUpgradeResult(boolean success, String version);
}
