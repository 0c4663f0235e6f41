package core;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The ads fetched for the channel playing (the invalid-stream picture among them).
 */
public class AdCacheManager {
    private static final AdCacheManager instance = new AdCacheManager();
    public final Map<String, Object> ads = new HashMap<>();
    public View invalidView;
    public boolean preloaded;

    public static AdCacheManager getInstance() {
        return instance;
    }

    public void init(Context context, View streamInvalidView) {
        invalidView = streamInvalidView;
    }

    public void preload() {
        preloaded = true;
    }

    public void clear() {
        ads.clear();
        preloaded = false;
    }

    public void release() {
        clear();
        invalidView = null;
    }
}
