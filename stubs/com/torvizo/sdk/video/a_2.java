package com.torvizo.sdk.video;

/**
 * Stand-in for the TV helper SDK (com.torvizo.sdk, not served): what the app hands the SDK about
 * its player. a() answers the playing video's info; the other calls are the SDK's remote commands.
 */
public interface a_2 {
    VideoInfo a();

    void b();

    void c();

    void a(int progress);

    void b(int progress);

    void c(int progress);

    void a(VideoInfo.a_2 stateChangedListener);
}
