package core;

/**
 * Whether the device is a low-end box: few processors or little memory for the app.
 */
public class DeviceInfoUtils {
    public static boolean isLowEndDevice() {
        return Runtime.getRuntime().availableProcessors() <= 2
                || Runtime.getRuntime().maxMemory() < 128L * 1024 * 1024;
    }
}
