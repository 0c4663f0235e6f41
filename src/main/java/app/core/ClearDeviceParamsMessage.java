/*
 * Formats a log line for a device-params clear, combining the stored clear key, the static cached
 * open UDID and an id resolved through the manager's udidProvider.
 */
package app.core;

/**
 * 清除 deviceId 时输出的日志信息
 *
 */
public final class ClearDeviceParamsMessage implements AppLog.LogMessage {

    /**
     * Must be non-null, since getMessage reads its udidProvider without a check.
     */
    public final OpenUdidManager deviceParams;

    @Override
    public final String getMessage() {
        // Building the message calls udidProvider.resolve, so each call does a lookup, not just
        // formatting.
        OpenUdidManager deviceParams = this.deviceParams;
        String clearKey = this.clearKey;
        IdStore udidProvider = deviceParams.udidProvider;
        // cachedOpenUdid is static and read when the message is built, not when constructed.
        return "DeviceParamsProvider#clear clearKey=" + clearKey + " sDeviceId=" + OpenUdidManager.cachedOpenUdid + " " +
                "mCacheHandler.loadDeviceId()=" + (String) udidProvider.resolve("", "", new DeviceIdResolver(udidProvider));
    }

    public ClearDeviceParamsMessage(OpenUdidManager deviceParams, String clearKey) {
        this.deviceParams = deviceParams;
        this.clearKey = clearKey;
    }

    public final String clearKey;
}
