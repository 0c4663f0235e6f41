package app.ad.codec;

import android.content.Context;

import com.ralrebex.device.DeviceDataManager;
import com.ralrebex.device.DeviceIdStore;

/**
 * The device id that the template requests carry: the shared device id of the local server.
 */
public class DeviceIdProvider {

    /**
     * "" until the device id is validated (or before DeviceDataManager.init).
     */
    public static String getDeviceId() {
        if (DeviceDataManager.getInstance().mContext == null) {
            return "";
        }
        long id = DeviceDataManager.getInstance().getDeviceId();
        return id == DeviceIdStore.EMPTY_ID ? "" : String.valueOf(id);
    }

    public static String getDeviceIdFromContext(Context context) {
        if (context == null) {
            return "";
        }
        long id = new DeviceIdStore(context).getId();
        return id == DeviceIdStore.EMPTY_ID ? "" : String.valueOf(id);
    }
}
