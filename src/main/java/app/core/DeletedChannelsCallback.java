package app.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Takes the user's deletions from the server as the local ones, keeps them, and refreshes the
 * channel lists.
 */
public class DeletedChannelsCallback {
    public final ChannelManager manager;
    public final ChannelManager.SyncListener listener;
    public final boolean force;

    public DeletedChannelsCallback(ChannelManager manager, ChannelManager.SyncListener listener, boolean force) {
        this.manager = manager;
        this.listener = listener;
        this.force = force;
    }

    public void onResult(JSONObject data) {
        if (data == null) {
            return;
        }
        manager.deletedChannels = toSet(data.optJSONArray("channel"));
        manager.deletedGroups = toSet(data.optJSONArray("group"));
        manager.prefs.put("del_channel", manager.deletedChannels);
        manager.prefs.put("del_group", manager.deletedGroups);
        if (force) {
            ChannelManager.notifyDataChanged(manager);
        }
    }

    public static Set<String> toSet(JSONArray array) {
        Set<String> set = new HashSet<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                set.add(array.optString(i));
            }
        }
        return set;
    }
}
