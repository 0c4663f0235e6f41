package com.belviza.tvlive2.manager;

import android.content.Context;

import com.belviza.base.util.PrefStore;
import com.belviza.tvlive2.entity.Category;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.ChannelCategory;
import com.belviza.tvlive2.util.ChannelLoader;
import com.belviza.tvlive2.util.ChannelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's channel lists for its menu: the categories and channels of the older channel
 * list (util.ChannelManager) and the favourite and often-watched channels (util.ChannelLoader, prefs
 * "FAVORITE").
 */
public class ChannelManager2 {
    private static ChannelManager2 instance;
    private final Context context;
    private List<Category> categories = new ArrayList<Category>();
    private List<Channel> playList = new ArrayList<Channel>();
    private int playListType;

    private ChannelManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ChannelManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelManager2(context);
        }
        return instance;
    }

    public Channel getCurrentChannel() {
        return ChannelManager.getInstance().getCurrentChannel();
    }

    public ArrayList<Channel> getFavoriteChannels() {
        return ChannelLoader.getInstance(context).getFavoriteChannels();
    }

    public boolean isFavorite(Channel channel) {
        return ChannelLoader.getInstance(context).isFavorite(channel);
    }

    public boolean addFavorite(Channel channel) {
        return ChannelLoader.getInstance(context).addFavorite(context, channel);
    }

    public boolean removeFavorite(Channel channel) {
        return ChannelLoader.getInstance(context).removeFavorite(context, channel);
    }

    /** The channel to fall back to: the first favourite, else the first channel, else none. */
    public Channel getDefaultSelection() {
        ArrayList<Channel> favorites = getFavoriteChannels();
        if (!favorites.isEmpty()) {
            return favorites.get(0);
        }
        ArrayList<Channel> channels = ChannelManager.getInstance().getChannels();
        return channels.isEmpty() ? null : channels.get(0);
    }

    /** Makes the channel the current one of the list. */
    public void select(Channel channel) {
        if (channel != null) {
            ChannelManager.getInstance().setCurrentChannel(channel);
        }
    }

    /** The categories of the older channel list, the first being all channels. */
    public List<Category> getCategories() {
        List<Category> list = new ArrayList<Category>();
        int index = 0;
        for (ChannelCategory source : ChannelManager.getInstance().getCategories()) {
            Category category = new Category();
            category.setIdentifier(source.identifier);
            category.setClassIdentifier(source.classIdentifier);
            category.setChineseName(source.chineseName);
            category.setEnglishName(source.englishName);
            category.setChannels(source.channels == null ? new ArrayList<Channel>() : source.channels);
            category.setIndex(index++);
            list.add(category);
        }
        categories = list;
        return list;
    }

    public Category getCategory(int position) {
        if (categories.isEmpty()) {
            getCategories();
        }
        return position >= 0 && position < categories.size() ? categories.get(position) : null;
    }

    /** The categories the menu shows under headers; the same list. */
    public List<Category> getPinnedCategories() {
        return getCategories();
    }

    /** The menu groups its categories under headers ("PINNED_CATEGORY" of "CONFIG"). */
    public boolean isPinnedCategoryEnabled() {
        return new PrefStore("CONFIG", context).getBoolean("PINNED_CATEGORY", false);
    }

    public ArrayList<Channel> getAllChannels() {
        return ChannelManager.getInstance().getChannels();
    }

    /** The channel with this id (or code), or null. */
    public Channel findChannel(String id) {
        return ChannelRegistry.getInstance().find(id);
    }

    public boolean hasFavoriteChannels() {
        return !getFavoriteChannels().isEmpty();
    }

    /** The channels watched last. */
    public ArrayList<Channel> getOftenChannels() {
        return ChannelLoader.getInstance(context).getPlayRecordChannels();
    }

    public boolean hasOftenChannels() {
        return !getOftenChannels().isEmpty();
    }

    /**
     * The list the playing channel was chosen from, which channel up/down walks, and its kind
     * (0 a category, 1 favourites, 2 often watched).
     */
    public void setPlayList(ArrayList<Channel> channels, int type) {
        playList = channels == null ? new ArrayList<Channel>() : channels;
        playListType = type;
    }

    /** The playing channel was chosen from this category. */
    public void updatePlayList(List<Channel> channels) {
        setPlayList(channels == null ? null : new ArrayList<Channel>(channels), 0);
    }
}
