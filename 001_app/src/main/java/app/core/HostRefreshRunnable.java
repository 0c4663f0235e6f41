package app.core;

public class HostRefreshRunnable implements Runnable {
    public final CleanChannelFragment host;

    public HostRefreshRunnable(CleanChannelFragment source) { host = source; }

    @Override
    public void run() {
        // The host's player and its controller must be set when this runs.
        host.player.controller.refresh();
    }
}
