package app.core;

/**
 * Starts the video of a PlayerManager once its view is laid out.
 */
public class PlayStartTask implements Runnable {
    public final PlayerManager manager;

    public PlayStartTask(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.player == null || manager.context == null) {
            return;
        }
        manager.player.videoView.setVideoPath(manager.videoUrl, null);
        manager.player.videoView.start();
    }
}
