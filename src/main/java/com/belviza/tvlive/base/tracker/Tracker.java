package com.belviza.tvlive.base.tracker;

import android.content.Context;

import com.belviza.base.log.Logger;

/**
 * The older version's usage statistics (the statistics service is not part of the program):
 * each event is written to the log, as bi.BiReporter does.
 */
public class Tracker {

    private static Tracker instance;

    private Tracker() {
    }

    public static synchronized Tracker getInstance(Context context) {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    private void track(String event, String value) {
        Logger.debug("Tracker", event + (value == null ? "" : ": " + value));
    }

    public void reportDevice(String mac, String width, String height, String dpi, String release) {
        track("device", width + "x" + height + ", dpi " + dpi + ", android " + release);
    }

    public void reportDuration(long duration) {
        track("duration", String.valueOf(duration));
    }

    public void onExit() {
        track("exit", null);
    }

    public void trackAbout() {
        track("about", null);
    }

    public void trackContact() {
        track("contact", null);
    }

    public void trackFavorite(String url) {
        track("favorite", url);
    }

    public void trackUnfavorite(String url) {
        track("unfavorite", url);
    }
}
