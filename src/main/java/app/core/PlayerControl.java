/*
 * Player control contract whose setters return the instance so calls can be chained, plus release,
 * playback state, position, seeking, muting and a per-type support check.
 */
package app.core;

public interface PlayerControl {

    PlayerControl setPlugin(int type, AdEventListener plugin);

    PlayerControl setRenderer(DialogConfig renderer);

    PlayerControl setDataSource(ConfigProvider plugin);

    PlayerControl setCallback(AdInfo callback);

    void release();

    boolean isPlaying();

    long getPosition();

    boolean isSupported(int type);

    void seekTo(long position, int delay);

    void setMuted(boolean mute);
}
