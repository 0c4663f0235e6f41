package com.ralredor.plugin;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import live.player.LiveSource;
import live.player.PlayController;
import live.player.SourceFactory;

/**
 * Stand-in for the maker's live (decoder) plugin, which the app downloads as a module and loads by
 * reflection; the plugin itself is not in the tree. It does what the app asks of it: it resolves a
 * channel's stream URLs from the stream server (the "gslbDomain" the app hands in with initParams,
 * GET /live/&lt;channelId&gt;) or takes the URLs of a user-defined channel, and plays them through the
 * host class named at startUp (its static setVideoPath, onPlay, onBufferStart/End,
 * onStreamInvalid, onObtainStreamsFail ...), whose player is Android's MediaPlayer. Player events
 * come back through onPrepared / onInfo / onError / onCompletion; an error moves to the next
 * stream, and after the last one the stream counts as invalid. The plugin's own parts that the
 * tree has do their work here: a stream of a site's own scheme gets its play address from
 * live.player.SourceFactory's source (an empty one counts as a player error), and
 * live.player.PlayController keeps the decoder types (per channel and the default) and picks hard
 * or soft for a stream.
 */
public class LivePlugin_1 {
    private static final String TAG = "LivePlugin";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Context context;
    private static Class<?> host;
    private static final Map<String, String> params = new HashMap<>();
    private static final Map<String, String> trackParams = new HashMap<>();
    private static List<String> customStreams;
    private static boolean debug;
    private static PlayController playController;

    /**
     * The channel being played, its stream URLs and the one playing; request counts the play
     * requests, so that an answer for an older request is dropped.
     */
    private static String channelId;
    private static final List<String> streams = new ArrayList<>();
    private static int streamIndex;
    private static int request;
    private static long timeShift;

    public static void startUp(Context ctx, String hostClassName) throws ClassNotFoundException {
        context = ctx.getApplicationContext();
        host = Class.forName(hostClassName, true, ctx.getClassLoader());
        playController = new PlayController(context);
    }

    public static void initParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public static void addParams(String key, String value) {
        params.put(key, value);
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setTrackParams(Map<String, String> values) {
        trackParams.clear();
        if (values != null) {
            trackParams.putAll(values);
        }
    }

    /**
     * The streams of the user-defined channel played next ({"url": [...]}).
     */
    public static void setCustomChannelStreams(Map<String, List<String>> values) {
        customStreams = values == null ? null : values.get("url");
    }

    public static void playChannel(String id) {
        play(id, 0L);
    }

    public static void playTimeShiftChannel(String id, long position) {
        play(id, position);
    }

    /**
     * Resolves the channel's streams ahead of play; this plugin resolves them when played.
     */
    public static void loadChannel(String id) {
    }

    public static synchronized void stopChannel() {
        request++;
    }

    public static void stopPlay() {
        stopChannel();
        callHost("stopPlayback");
    }

    public static int nextStream() {
        return changeStreamByIndex(streams.isEmpty() ? 0 : (streamIndex + 1) % streams.size());
    }

    public static int preStream() {
        return changeStreamByIndex(streams.isEmpty() ? 0 : (streamIndex + streams.size() - 1) % streams.size());
    }

    public static int changeStreamByIndex(int index) {
        if (index < 0 || index >= streams.size()) {
            return -1;
        }
        streamIndex = index;
        playStream();
        return 0;
    }

    public static int getCurrentStreamIndex() {
        return streamIndex;
    }

    /**
     * The playing channel's streams as the settings' source row reads them, one entry per stream
     * in each list: "name" the host that serves it, "rate" its bit rate (not known here: ""),
     * "adFree" "0" (nothing known of its ads).
     */
    public static Map<String, List<String>> getCurrentStreams() {
        Map<String, List<String>> result = new HashMap<>();
        List<String> names = new ArrayList<>();
        List<String> rates = new ArrayList<>();
        List<String> adFree = new ArrayList<>();
        for (String stream : streams) {
            String host = Uri.parse(stream).getHost();
            names.add(TextUtils.isEmpty(host) ? stream : host);
            rates.add("");
            adFree.add("0");
        }
        result.put("name", names);
        result.put("rate", rates);
        result.put("adFree", adFree);
        return result;
    }

    public static int getCurrentDecoder() {
        playController.updateTypeByUrl(channelId);
        return playController.playerType;
    }

    public static int getDefaultDecoder() {
        return playController.config.getDecoder();
    }

    public static void saveDefaultDecoder(int decoder) {
        playController.saveDecoderType(decoder);
    }

    public static void saveChannelDecoder(int decoder) {
        playController.saveDecoderForUrl(channelId, decoder);
    }

    public static void clearChannelDecode() {
        playController.config.urlSettings.clear();
    }

    public static boolean getNeedRefreshRender() {
        return false;
    }

    /**
     * The streams of the time-shifted channel (the settings' source list while looking back):
     * the same URLs, played from the shift position.
     */
    public static Map<String, List<String>> getCurrentShifts() {
        return getCurrentStreams();
    }

    // decoder choice of the settings, kept for the channel: 0 hard, 1 soft, 2 intelligent (the
    // default), 3 the DSJ soft decoder; the host's player is told hard or soft and the stream
    // plays again

    public static void toggleHardPlayer() {
        chooseDecoder(0);
    }

    public static void toggleSoftPlayer() {
        chooseDecoder(1);
    }

    public static void toggleIntelligentPlayer() {
        chooseDecoder(2);
    }

    public static void toggleDSJSoftPlayer() {
        chooseDecoder(3);
    }

    private static void chooseDecoder(int decoder) {
        saveChannelDecoder(decoder);
        callHost(decoder == 0 ? "useHardPlayer" : "useSoftPlayer");
        playStream();
    }

    // player events, handed on by the app

    public static void onPrepared() {
        callHost("onPlay");
    }

    /**
     * 701 buffering starts, 702 it ends (MediaPlayer's MEDIA_INFO_BUFFERING_*).
     */
    public static void onInfo(int what, int extra) {
        if (what == 701) {
            callHost("onBufferStart");
        } else if (what == 702) {
            callHost("onBufferEnd");
        }
    }

    public static boolean onError(int what, int extra) {
        if (streamIndex + 1 < streams.size()) {
            streamIndex++;
            playStream();
        } else {
            callHost("onStreamInvalid");
        }
        return true;
    }

    /**
     * A live stream that ends is played again.
     */
    public static void onCompletion() {
        playStream();
    }

    private static void play(final String id, long position) {
        final int current;
        synchronized (LivePlugin_1.class) {
            current = ++request;
            channelId = id;
            timeShift = position;
            streams.clear();
            streamIndex = 0;
        }
        final List<String> custom = customStreams;
        customStreams = null;
        if (custom != null && !custom.isEmpty()) {
            streams.addAll(custom);
            playStream();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = resolve(id);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current != request) {
                            return;
                        }
                        if (urls == null || urls.isEmpty()) {
                            callHost("onObtainStreamsFail");
                        } else {
                            streams.addAll(urls);
                            playStream();
                        }
                    }
                });
            }
        }, "live-plugin").start();
    }

    private static void playStream() {
        if (streamIndex >= streams.size()) {
            return;
        }
        final String origin = streams.get(streamIndex);
        final LiveSource source = SourceFactory.forUrl(origin);
        if (source == null) {
            setVideoPath(origin);
            return;
        }
        final int current = request;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String playUrl;
                try {
                    playUrl = source.getPlayUrl(context, origin);
                } catch (Throwable e) {
                    Log.w(TAG, "getPlayUrl " + origin, e);
                    playUrl = null;
                }
                final String url = playUrl;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current != request) {
                            return;
                        }
                        if (TextUtils.isEmpty(url)) {
                            onError(0, 0);
                        } else {
                            setVideoPath(url);
                        }
                    }
                });
            }
        }, "live-plugin").start();
    }

    private static void setVideoPath(String url) {
        playController.updateTypeByUrl(channelId);
        playController.syncPlayerType(playController.playerType, 2, url);
        callHost(playController.decoder == 0 ? "useHardPlayer" : "useSoftPlayer");
        Map<String, String> headers = new HashMap<>();
        if (timeShift > 0) {
            url = url + (url.contains("?") ? "&" : "?") + "playseek=" + timeShift;
        }
        callHost("setVideoPath", new Class[]{String.class, Map.class}, url, headers);
    }

    /**
     * The channel's stream URLs from the stream server, or null when it can't be asked.
     */
    private static List<String> resolve(String id) {
        String domain = params.get("gslbDomain");
        if (domain == null || id == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(URLDecoder.decode(domain, "UTF-8") + "/live/" + id).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject data = new JSONObject(out.toString("UTF-8")).optJSONObject("data");
            JSONArray array = data == null ? null : data.optJSONArray("streams");
            List<String> urls = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                urls.add(array.getString(i));
            }
            return urls;
        } catch (Exception e) {
            Log.w(TAG, "resolve " + id, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void callHost(String name) {
        callHost(name, new Class[0]);
    }

    private static void callHost(final String name, final Class<?>[] types, final Object... args) {
        if (host == null) {
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = host.getMethod(name, types);
                    method.invoke(null, args);
                } catch (Exception e) {
                    Log.w(TAG, "host " + name, e);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mainHandler.post(call);
        }
    }
}
