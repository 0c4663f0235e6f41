package app.core;

/**
 * When the focus leaves the share-code panel it goes back to the add entry.
 */
public class ChannelPanelListener implements ShareCodePanel.CustomChannelListener {
    public final CustomChannelFragment fragment;

    public ChannelPanelListener(CustomChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChange() {
        fragment.addChannelFrame.requestFocusFromTouch();
    }
}
