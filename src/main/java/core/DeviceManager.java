package core;

import android.content.Context;


/**
 * Holds the device's information for the screen's requests once the screen starts.
 */
public class DeviceManager {
    private static final DeviceManager instance = new DeviceManager();
    public Context context;

    public static DeviceManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
