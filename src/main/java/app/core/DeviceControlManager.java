package app.core;

/**
 * Device control state of the process: whether play control is enabled for this device (set by
 * the splash from "device_confirm" or the play control answer) and whether a third-party
 * request asked for the start dialog (set by IntentService while the live screen is hidden).
 */
public class DeviceControlManager {
    public static final DeviceControlManager INSTANCE = new DeviceControlManager();

    public boolean enabled;
    public boolean dialogShown;
}
