package com.belviza.tvlive2.util;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.ChannelCategory;

import java.util.ArrayList;

/**
 * The older version's channel list: its categories, all channels in number order, and the channel
 * that plays. A channel's number is its place in the whole list, counted from 1.
 */
public class ChannelManager {

    /**
     * The category that channel up/down walks through.
     */
    public static int currentGroup = 0;
    /**
     * The kind of list the menu shows (0 all, 1 a category, 2 favourites, 3/4 other lists).
     */
    public static int currentType = 0;
    /**
     * The kind of list the playing channel was chosen from.
     */
    public static int playingType = 0;

    private static final ChannelManager INSTANCE = new ChannelManager();

    private Context context;
    private final ArrayList<ChannelCategory> categories = new ArrayList<ChannelCategory>();
    private final ArrayList<Channel> channels = new ArrayList<Channel>();
    private Channel currentChannel;
    private long version;

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Replaces the lists; the channels of all categories make the numbered list, each once.
     */
    public synchronized void setCategories(ArrayList<ChannelCategory> list) {
        categories.clear();
        channels.clear();
        if (list != null) {
            categories.addAll(list);
            for (ChannelCategory category : list) {
                if (category.channels == null) {
                    continue;
                }
                for (Channel channel : category.channels) {
                    if (!channels.contains(channel)) {
                        channels.add(channel);
                    }
                }
            }
        }
        if (currentChannel != null && !channels.contains(currentChannel)) {
            currentChannel = null;
        }
        version = System.currentTimeMillis();
    }

    /**
     * When the lists were last set (ms), 0 before.
     */
    public long getVersion() {
        return version;
    }

    /**
     * The name of the category in use ("" when there is none).
     */
    public String getName() {
        ChannelCategory category = getCategory(currentGroup);
        return category == null || category.chineseName == null ? "" : category.chineseName;
    }

    /**
     * Loads the channel lists again.
     */
    public void refresh() {
        if (context != null) {
            ChannelLoader.load(context);
        }
    }

    public ArrayList<ChannelCategory> getCategories() {
        return categories;
    }

    public ChannelCategory getCategory(int position) {
        return position >= 0 && position < categories.size() ? categories.get(position) : null;
    }

    public void setCurrentCategory(int position) {
        currentGroup = position;
    }

    public ArrayList<Channel> getChannels() {
        return channels;
    }

    public int getChannelCount() {
        return channels.size();
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(Channel channel) {
        currentChannel = channel;
        if (channel != null && context != null) {
            channel.refreshLocalUrl(context);
        }
    }

    public int getCurrentChannelNumber() {
        return currentChannel == null ? 0 : channels.indexOf(currentChannel) + 1;
    }

    /**
     * The channel of a number, or null when there is none.
     */
    public Channel getChannelByNumber(int number) {
        return number >= 1 && number <= channels.size() ? channels.get(number - 1) : null;
    }

    /**
     * Makes the channel of this id the current one; false when there is none.
     */
    public boolean locateChannel(String id) {
        for (Channel channel : channels) {
            if (TextUtils.equals(id, channel.getId())) {
                setCurrentChannel(channel);
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the channel of this hash code (as the live screen stores it) the current one.
     */
    public boolean selectChannel(int hashCode) {
        for (Channel channel : channels) {
            if (channel.hashCode() == hashCode) {
                setCurrentChannel(channel);
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the channel that has this stream the current one, on that stream.
     */
    public boolean selectChannelByUrl(String url) {
        for (Channel channel : channels) {
            if (url.equals(channel.url) || (channel.streams != null && channel.streams.contains(url))) {
                setCurrentChannel(channel);
                channel.currentUrl = url;
                return true;
            }
        }
        return false;
    }

    public Channel nextChannel(int group) {
        return moveChannel(group, 1);
    }

    public Channel previousChannel(int group) {
        return moveChannel(group, -1);
    }

    /**
     * Steps through the group's channels (all channels when the group has none), round the end.
     */
    private Channel moveChannel(int group, int step) {
        ChannelCategory category = getCategory(group);
        ArrayList<Channel> list = category != null && category.channels != null
                && !category.channels.isEmpty() ? category.channels : channels;
        if (list.isEmpty()) {
            return null;
        }
        int position = currentChannel == null ? -1 : list.indexOf(currentChannel);
        if (position < 0) {
            position = step > 0 ? -1 : 0;
        }
        Channel channel = list.get((position + step + list.size()) % list.size());
        setCurrentChannel(channel);
        return channel;
    }
}
