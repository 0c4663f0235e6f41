package live.player;

import android.content.Context;

/**
 * Resolves a channel address of a site's own scheme (SourceFactory picks the source by the
 * scheme) into an address the player can open. "" or null when the site gives none.
 */
public interface LiveSource {
    String getPlayUrl(Context context, String url);
}
