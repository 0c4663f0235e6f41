package app.core;

import android.media.AudioManager;

/**
 * Keeps the live video's sound with the audio focus: a loss pauses the player, a gain starts it
 * again.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final PlayerHolder player;

    public AudioFocusListener(PlayerHolder player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            player.videoView.pause();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            player.videoView.start();
        }
    }
}
