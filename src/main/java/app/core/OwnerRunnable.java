package app.core;

public class OwnerRunnable implements Runnable {
    public final CleanChannelFragment owner;

    public OwnerRunnable(CleanChannelFragment owner) {
        this.owner = owner;
    }

    /**
     * The owner's player must still be set when this runs: the test playback stops.
     */
    @Override
    public void run() {
        this.owner.player.videoView.stopPlayback();
    }
}
