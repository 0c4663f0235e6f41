package app.core;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watches the app for ANRs: a watchdog thread that sees the main thread stall, and an observer of
 * /data/anr that sees new trace files. Each ANR goes to the crash log: 200 with the trace file's
 * path, 100 when no trace could be read.
 */
public class AnrListener {
    public final Context context;
    public final Handler handler;
    public final AnrWatchdog watchdog;
    public final AnrFileObserver fileObserver;

    public AnrListener(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onAnrTrace(msg.what, (String) msg.obj);
            }
        };
        watchdog = new AnrWatchdog(this, 5000L);
        watchdog.start();
        fileObserver = new AnrFileObserver(this, "/data/anr/", FileObserver.CLOSE_WRITE);
        fileObserver.startWatching();
    }

    public void onAnrTrace(int type, String tracePath) {
        JSONObject info = new JSONObject();
        try {
            info.put("anr", type);
            info.put("trace", tracePath);
            info.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        CrashReporter.getInstance().send(info);
    }
}
