package live.player;

/**
 * A source whose channel address is "scheme://channelId".
 */
public abstract class BaseSource implements LiveSource {

    /**
     * The text after the last "://", so that a scheme carried inside another address
     * ("http://host/?hfbtv://12") gives its own id; the whole address when it has none.
     */
    public String getChannelId(String url) {
        int index = url.lastIndexOf("://");
        return index < 0 ? url : url.substring(index + 3);
    }
}
