package live.player;

import com.belviza.spider.NetworkUtil;

import java.util.Map;

/**
 * A source whose site answers only requests that carry the headers of its own web player.
 */
public abstract class HeaderSource extends BaseSource {

    /**
     * The address that the play address leads to, its redirects followed with the same headers, so
     * that the player can open it without them.
     */
    public String resolveUrl(String url, Map<String, String> headers) {
        return NetworkUtil.resolveUrl(url, headers);
    }
}
