package app.core;

/**
 * How one module's upgrade check ended.
 */
public class UpgradeResult {
    public UpgradeStatus status;
    public String reason;

    public UpgradeResult(UpgradeStatus status) {
        this.status = status;
    }

    public enum UpgradeStatus {
        Success, None, CheckFailed, DownloadFailed, ExtractFailed, UnKnownError
    }
}
