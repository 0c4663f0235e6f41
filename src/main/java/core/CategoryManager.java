package core;

import android.content.Context;

import app.core.ChannelBlacklist;

/**
 * The categories and channels the user deleted from the list.
 */
public class CategoryManager {
    private static CategoryManager instance;
    private final Context context;

    private CategoryManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CategoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryManager(context);
        }
        return instance;
    }

    public boolean isCategoryDeleted(String type) {
        return ChannelBlacklist.getInstance(context).contains(type);
    }

    public boolean isChannelHidden(String channelId, String groupType) {
        return ChannelBlacklist.getInstance(context).contains(channelId, groupType);
    }
}
