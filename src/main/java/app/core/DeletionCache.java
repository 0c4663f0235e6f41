package app.core;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The deletions of one kind (channels or groups) not yet sent to the server: those added
 * (hidden) and those canceled (shown again), each kept under its own key of the store.
 */
public class DeletionCache {
    public final PrefStore prefs;
    public final String addedKey;
    public final String canceledKey;
    public Set<String> addedSet;
    public Set<String> canceledSet;

    public DeletionCache(Context context, String name, String addedKey, String canceledKey) {
        this.prefs = new PrefStore(context, name, 0);
        this.addedKey = addedKey;
        this.canceledKey = canceledKey;
        Set<String> added = prefs.preferences.getStringSet(addedKey, null);
        Set<String> canceled = prefs.preferences.getStringSet(canceledKey, null);
        this.addedSet = added == null ? new HashSet<String>() : new HashSet<>(added);
        this.canceledSet = canceled == null ? new HashSet<String>() : new HashSet<>(canceled);
    }

    /**
     * Queues the deletions to be sent as added ones.
     */
    public void save(Set<String> deletions) {
        if (deletions == null || deletions.isEmpty()) {
            return;
        }
        addedSet.addAll(deletions);
        prefs.put(addedKey, new HashSet<>(addedSet));
    }
}
