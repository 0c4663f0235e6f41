package app.core;

import java.util.Map;

/**
 * Told when a QR login code is ready to show (its flag, URL and extra values), or, through
 * onReady, that no code could be had.
 */
public interface SceListener {

    void onEvent(String flag, String url, Map<String, String> extra);

    void onReady();
}
