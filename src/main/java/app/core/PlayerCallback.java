/*
 * Callbacks raised by a player: start, numeric status changes and stream info events.
 */
package app.core;

public interface PlayerCallback {

    public void onStart();

    /**
     * 播放状态
     */
    public void onStatus(int status);

    public void onEvent(StreamInfo info);

}
