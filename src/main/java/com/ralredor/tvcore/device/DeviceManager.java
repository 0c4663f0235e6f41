package com.ralredor.tvcore.device;

import android.content.Context;
import androidx.fragment.app.FragmentManager;

/**
 * The device check before playback. The sign-in service (a plain stand-in here) sets no limit on
 * the devices of an account, so every device may go on and no dialog is shown.
 */
public class DeviceManager {
    private static final DeviceManager instance = new DeviceManager();
    private boolean checking;

    public static DeviceManager getInstance() {
        return instance;
    }

    public boolean isChecking() {
        return checking;
    }

    public void check(Context context, FragmentManager fragmentManager, DeviceCallback callback) {
        checking = false;
        if (callback != null) {
            callback.onResult(true);
        }
    }

    public void release() {
        checking = false;
    }
}
