package app.core;

public class HostRefreshRunnable implements Runnable {
    public final CleanChannelFragment host;

    public HostRefreshRunnable(CleanChannelFragment source) { host = source; }

    @Override
    public void run() {
        // The host's player must be set when this runs: the test playback stops.
        host.player.videoView.stopPlayback();
    }
}
