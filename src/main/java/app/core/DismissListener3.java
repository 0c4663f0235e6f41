/*
 * On dismiss, sends a play-channel request with value 2 through LiveChannelManager, then clears
 * the shared LiveChannelManager instance's refreshPending flag.
 */
package app.core;

public class DismissListener3 implements OnDismissListener {
    public final QrCodePresenter host;

    public DismissListener3(QrCodePresenter host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        LiveChannelManager.sendPlayChannel(host.context, 2);
        LiveChannelManager liveChannelManager  = LiveChannelManager.instance;
        liveChannelManager.refreshPending = false;
    }
}
