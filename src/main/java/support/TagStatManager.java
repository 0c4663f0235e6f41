package support;

import java.util.HashSet;
import java.util.Set;

import core.Analytics;

/**
 * The statistics tags loaded for the screen.
 */
public class TagStatManager {
    private static final TagStatManager instance = new TagStatManager();
    public final Set<String> tags = new HashSet<>();

    public static TagStatManager getInstance() {
        return instance;
    }

    public void loadTag(String tag) {
        if (tags.add(tag)) {
            Analytics.logEvent("tag_" + tag);
        }
    }
}
