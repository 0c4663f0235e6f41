package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the album QR code: the URL per type ("album") that the banner answer gives, the bitmap made
 * for the current URL, the default one, and the caller waiting for it. A second after the last
 * load (message 16) the caller is let go.
 */
public class BannerImageLoader {
    public final Context context;
    public ImageCallback callback;
    public int imageSize;
    public String type;
    public boolean started;
    public Map<String, String> imageUrls = new HashMap<>();
    public Map<String, Map<String, String>> imageExtras = new HashMap<>();
    public String currentUrl = "";
    public Bitmap bitmap;
    public Bitmap defaultBitmap;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 16 && !started) {
                callback = null;
            }
        }
    };

    public BannerImageLoader(Context context) {
        this.context = context;
    }

    public void finishLoad() {
        started = false;
    }
}
