/*
 * Reports the outcome of one checkUpdate call. It carries the final status, the module name, the
 * message of the last failed request if any, and the package info, which is set only when the
 * status is Success.
 */
package com.ralredor.pluginupdate;

public class UpgradeResult {
    private String message;
    private UpgradeStatus status;
    private String module;
    private PluginPackageInfo info;

    public UpgradeResult(UpgradeStatus status) {
        this.status = status;
    }

    public UpgradeStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getModule() {
        return module;
    }

    public PluginPackageInfo getInfo() {
        return info;
    }

    public void setStatus(UpgradeStatus status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setInfo(PluginPackageInfo info) {
        this.info = info;
    }

    /**
     * None means no newer package was offered. CheckFailed means the query attempts were
     * exhausted, and DownloadFailed covers a failed download or an MD5 mismatch. UnKnownError is
     * only the initial value inside checkUpdate.
     */
    public enum UpgradeStatus {
        None,
        Success,
        DownloadFailed,
        CheckFailed,
        UnKnownError,
    }

}
