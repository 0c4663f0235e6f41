package shared;

/**
 * The status line of the channel played: messages are handed to the screen while it is visible.
 */
public class ChannelMessageHandler {
    public final MessageListener listener;
    public boolean visible = true;

    public ChannelMessageHandler(MessageListener listener) {
        this.listener = listener;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void clear() {
        if (listener != null) {
            listener.onMessage("");
        }
    }

    public interface MessageListener {
        void onMessage(String text);
    }
}
