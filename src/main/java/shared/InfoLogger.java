package shared;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.Analytics;

/**
 * The screen's play log: the page shown, the keys pressed, song and rate events, and the stream
 * lines (rates) the player reported, with the request headers of the log.
 */
public class InfoLogger {
    public static AppStateManager appState;
    public static Map<String, String> headers = new HashMap<>();
    public static String page = "";
    public static boolean songMode;
    public static int lineIndex = -1;
    public static int stableLineIndex = -1;
    public static Map<String, List<String>> streamInfo;
    public static Map<String, List<String>> stableStreamInfo;
    public static List<String> currentSongs = new ArrayList<>();

    public static void setAppState(AppStateManager state) {
        appState = state;
    }

    public static void setHeaders(Map<String, String> values) {
        headers = values == null ? new HashMap<>() : values;
    }

    public static Map<String, String> toHeaders(Map<String, String> values) {
        return values == null ? new HashMap<>() : new HashMap<>(values);
    }

    public static void setPage(String name) {
        page = name;
    }

    public static void log(String event) {
        Analytics.logEvent(event);
    }

    public static void logPage(String name) {
        page = name;
        Analytics.onPageEvent(name);
    }

    public static void logRateSwitch() {
        Analytics.logEvent("rate_switch");
    }

    public static void logSongPlay() {
        Analytics.logEvent("song_play");
    }

    public static void logTrialEnd() {
        Analytics.logEvent("trial_end");
    }

    public static void setSongMode(boolean mode) {
        songMode = mode;
    }

    public static void reportKey(int keyCode, View focus) {
        Analytics.logKeyEvent(String.valueOf(keyCode));
    }

    public static List<String> getCurrentSongs() {
        return currentSongs;
    }

    public static int getLineIndex() {
        return lineIndex;
    }

    public static int getStableLineIndex() {
        return stableLineIndex;
    }

    public static Map<String, List<String>> getStreamInfo() {
        return streamInfo;
    }

    public static Map<String, List<String>> getStableStreamInfo() {
        return stableStreamInfo;
    }

    public static void reset() {
        lineIndex = -1;
        streamInfo = null;
    }

    public static void release() {
        reset();
        page = "";
        songMode = false;
    }
}
