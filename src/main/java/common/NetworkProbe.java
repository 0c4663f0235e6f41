package common;

import android.content.Context;

import shared.AppLogger;

/**
 * Probes the network once in the background (is the API host reachable).
 */
public class NetworkProbe extends Thread {
    private static volatile boolean running;
    private final Context context;
    public static boolean reachable;

    public NetworkProbe(Context context) {
        this.context = context.getApplicationContext();
    }

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        running = true;
        try {
            java.net.URL url = new java.net.URL(ServerConfig.getInstance().host());
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
            try {
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
            reachable = true;
        } catch (Exception e) {
            reachable = false;
            AppLogger.info("NetworkProbe", "unreachable " + e);
        } finally {
            running = false;
        }
    }
}
