package app.core;

public class OwnerRunnable implements Runnable {
    public final CleanChannelFragment owner;

    public OwnerRunnable(CleanChannelFragment owner) {
        this.owner = owner;
    }

    /**
     * The owner's videoPlayer and its player must still be set when this runs.
     */
    @Override
    public void run() {
        this.owner.videoPlayer.player.refresh();
    }
}
