package support;

import android.content.Context;

/**
 * Where the pay service reports a paid order back (its callback address).
 */
public class StatusNotifier {
    private static StatusNotifier instance;
    public String payCallbackUrl;

    public static synchronized StatusNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new StatusNotifier();
        }
        return instance;
    }

    public void setPayCallbackUrl(String url) {
        payCallbackUrl = url;
    }
}
