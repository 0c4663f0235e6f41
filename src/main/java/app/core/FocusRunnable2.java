/*
 * Queued work that gives the channel fragment's hot-channel list focus from touch mode first, then
 * selects the stored position.
 */
package app.core;

public class FocusRunnable2 implements Runnable {
    public final ChannelFragment host;
    public final int position;

    public FocusRunnable2(ChannelFragment channelFragment, int position) {
        this.host = channelFragment;
        this.position = position;
    }

    @Override
    public void run() {
        host.hotChannelList.requestFocusFromTouch();
        host.hotChannelList.setSelection(position);
    }
}
