package com.ralredor.tvcore.device;

/**
 * Told when the device check shows its dialog and whether the device may go on.
 */
public interface DeviceCallback {
    void onShow();

    void onResult(boolean isAllowLogin);
}
