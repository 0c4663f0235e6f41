package app.core;

import android.content.Context;
import android.view.View;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Static helpers of the ad and support pages.
 */
public class AdUtils {

    /**
     * Scales the view by the same factor on both axes (1 restores it).
     */
    public static void setScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * The device's IPv4 address on the local network, or "127.0.0.1" when it has none.
     */
    public static String getHostAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }

    /**
     * Whether an ad's device mask holds this device: bit 1 for TV, bit 2 for mobile. With
     * checkMobileAd set, a mobile device also needs the mobile-ad switch
     * (SystemInfo.isMobileAdAllowed). For example mask 3 matches both kinds, mask 1 TV only.
     */
    public static boolean isDeviceMatched(Context context, int deviceMask, boolean checkMobileAd) {
        SystemInfo info = SystemInfo.getInstance(context);
        if (info.isMobile()) {
            return (deviceMask & 2) != 0 && (!checkMobileAd || info.isMobileAdAllowed());
        }
        return (deviceMask & 1) != 0;
    }

    /**
     * Whether the drainage ad of this device mask comes back at every start: bit 3 (4) set means
     * no "remind me next week" (cancel just closes it). A guess at the mask's third bit; the
     * server's ads set it.
     */
    public static boolean isRemindDisabled(int deviceMask) {
        return (deviceMask & 4) != 0;
    }
}
