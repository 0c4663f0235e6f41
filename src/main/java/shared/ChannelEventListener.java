package shared;

/**
 * The channel list and menus want to be refreshed.
 */
public interface ChannelEventListener {
    void onListRefresh();

    void onRefresh();

    void onMenuRefresh();
}
