package common;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the data fetched for channels (streams, programmes) while they are near; cleared when the
 * channel changes.
 */
public class ChannelCacheManager {
    private static ChannelCacheManager instance;
    public final Map<String, Object> cache = new HashMap<>();

    public static synchronized ChannelCacheManager getInstance() {
        if (instance == null) {
            instance = new ChannelCacheManager();
        }
        return instance;
    }

    public void clearCache() {
        cache.clear();
    }
}
