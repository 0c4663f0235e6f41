package app.core;

import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the analytics host once for its clock (the answer's Date) and the caller's region (its
 * "geo" header, when it sends one), and keeps them in "prefs_device": events are stamped with the
 * server's time (diff_time) and uploads carry the geo.
 */
public class GeoTimeSyncThread extends Thread {

    public GeoTimeSyncThread() {
        super("moneyball-sync");
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://log-upload.example/u").openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.setRequestProperty("User-Agent", "TvClient/Log1.0");
            long sent = System.currentTimeMillis();
            connection.getResponseCode();
            long serverTime = connection.getDate();
            String geo = connection.getHeaderField("geo");
            connection.disconnect();
            MMKV mmkv = MMKV.mmkvWithID("prefs_device");
            if (mmkv == null) {
                return;
            }
            // The server's second is compared with the middle of the request.
            if (serverTime > 0L) {
                long now = System.currentTimeMillis();
                mmkv.encode("diff_time", serverTime - (sent + now) / 2);
            }
            if (geo != null) {
                mmkv.encode("geo", geo);
            }
        } catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            if (LogLevel.logLevel <= Log.INFO) {
                Log.i("Moneyball", "sync failed: " + e);
            }
        }
    }
}
