package app.core;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The channels and categories the user deleted from the channel list: entries "type" (a whole
 * category) and "type:id" (one channel of it), kept in the "channel_blacklist" preferences.
 */
public class ChannelBlacklist {
    public static ChannelBlacklist instance;

    public final PrefStore prefs;
    public final Set<String> entries;

    public ChannelBlacklist(Context context) {
        prefs = new PrefStore(context.getApplicationContext(), "channel_blacklist", Context.MODE_PRIVATE);
        entries = new HashSet<>(prefs.preferences.getStringSet("entries", new HashSet<String>()));
    }

    public static synchronized ChannelBlacklist getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelBlacklist(context);
        }
        return instance;
    }

    /** Whether the user deleted the whole category of this type. */
    public boolean contains(String type) {
        return type != null && entries.contains(type);
    }

    /** Whether the user deleted this channel from the category of this type. */
    public boolean contains(String id, String type) {
        return id != null && entries.contains(type + ":" + id);
    }
}
