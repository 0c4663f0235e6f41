package app.core;

/**
 * The device-id SDK's device meta data: the sources it reads values from.
 */
public final class DeviceMeta {

    private DeviceMeta() {
    }

    /** Reads the SIM card ids (ICCIDs), joined by commas, or null. */
    public interface ValueSource {
        String getIccIds();
    }
}
