package com.torvizo.sdk.video;

/**
 * Stand-in for the TV helper SDK (com.torvizo.sdk, not served): the playing video as the SDK
 * reports it (c name, d icon, i id, j play state).
 */
public class VideoInfo {
    public String c;
    public String d;
    public String i;
    public b_2 j = b_2.STOPPED;

    public VideoInfo(String name, String icon, String id) {
        this.c = name;
        this.d = icon;
        this.i = id;
    }

    public enum b_2 {
        STOPPED, BUFFERING, PLAYING
    }

    /** Told when the play state changes. */
    public interface a_2 {
        void a(b_2 state);
    }
}
