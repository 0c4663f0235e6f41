/*
 * Caches and fetches per-channel, per-day programme guides through one shared instance. Both
 * programs and pendingRequests are keyed by buildKey. A cache hit is delivered by posting the
 * callback to the main looper. A miss records a PendingRequest, so later callers for the same key
 * only queue their callback. The load runs as an EpgTask on ConfigLoader's executor, paired with
 * an EpgQuery that holds the pending request.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralredor.tvcore.epg.Program;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramManager {

    public Map<String, Program> programs;
    public static ProgramManager instance = new ProgramManager();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public Map<String, PendingRequest> pendingRequests;

    public interface ProgramCallback {
        void onProgramLoaded(Program program);
    }

    /**
     * Channel "c7" and a yyyyMMdd day give "c7-" followed by the day; the cache lookup and the
     * pending map use this same key.
     */
    public static String buildKey(String channelId, String date) {
        return StringUtils.concat(channelId, "-", date);
    }


    public Program getProgram(String channelId) {
        // Reads the cache only and never starts a load; the day is server time formatted in the
        // device's default time zone, so null comes back when nothing is cached for today's key.
        long currentMills = AppConfigManager.instance.getServerTimeMillis();
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date(currentMills));
        return programs == null ? null : programs.get(buildKey(channelId, date));
    }

    public void requestProgram(Context context, String channelId, ProgramCallback callback) {
        long currentTime = AppConfigManager.instance.getServerTimeMillis();
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date(currentTime));
        requestProgram(context, channelId, date, callback);
    }

    /**
     * The guide of the channel on a given day (yyyyMMdd), as the newer live screen's time-shift
     * asks for any day; the day's cache and pending requests work as for today.
     */
    public void requestProgram(Context context, String channelId, String date, ProgramCallback callback) {
        // An empty channel id or day makes the call do nothing, and the callback is never invoked.
        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(date)) {
            Program program = programs == null ? null : programs.get(buildKey(channelId, date));
            if (program != null) {
                if (callback != null) {
                    mainHandler.post(new ProgramCallbackRunnable(this, callback, program));
                }
            } else {
                if (pendingRequests == null) {
                    pendingRequests = new HashMap();
                }

                String pendingKey = buildKey(channelId, date);
                // A key that maps to null falls through and is replaced by a fresh request below.
                if (pendingRequests.containsKey(pendingKey)) {
                    PendingRequest pendingRequest = pendingRequests.get(pendingKey);
                    if (pendingRequest != null) {
                        if (pendingRequest.callbacks == null) {
                            pendingRequest.callbacks = new ArrayList();
                        }

                        if (callback != null) {
                            pendingRequest.callbacks.add(callback);
                        }

                        // Returning here keeps a single load per key; the new callback waits on
                        // the existing request.
                        return;
                    }
                }

                PendingRequest newRequest = new PendingRequest();
                pendingRequests.put(pendingKey, newRequest);
                if (newRequest.callbacks == null) {
                    newRequest.callbacks = new ArrayList();
                }

                // A null callback still starts the load; it just adds no one to notify.
                if (callback != null) {
                    newRequest.callbacks.add(callback);
                }

                ConfigLoader.EpgQuery loader = new ConfigLoader.EpgQuery(this, newRequest, channelId, date, context);
                newRequest.task = loader;

                ConfigLoader epgLoader = ConfigLoader.instance;
                ConfigLoader.executor.execute(epgLoader.new EpgTask(channelId, date, loader));
            }
        }
    }

    /**
     * Removing the key lets the next requestProgram for that channel and day start a new load.
     */
    public synchronized void cancelPending(String cancelKey) {
        pendingRequests.remove(cancelKey);
    }

    public class PendingRequest {
        public List<ProgramCallback> callbacks;
        public Tag task;

    }
}
