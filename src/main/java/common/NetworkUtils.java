package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ralredor.newlive.main.LiveApplication;

/**
 * The device's network: connected, mobile, weak.
 */
public class NetworkUtils {

    private static NetworkInfo info(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isConnected(LiveApplication.getInstance());
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * A mobile network of 2G speed counts as weak.
     */
    public static boolean isWeakNetwork() {
        NetworkInfo info = info(LiveApplication.getInstance());
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && isTwoG(info.getSubtype());
    }

    private static boolean isTwoG(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Tells the callback (on the main thread) whether the network is up now; false when the
     * check could not run.
     */
    public static boolean checkNetwork(final NetworkCallback callback) {
        final boolean connected = isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connected) {
                callback.onConnected();
            } else {
                callback.onDisconnected();
            }
        });
        return true;
    }

    public interface NetworkCallback {
        void onConnected();

        void onDisconnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }
}
